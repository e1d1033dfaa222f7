/*
 * Callbacks the shelves screen implements to receive shelf data and upload results.
 */
package fr.talvitra.talvitra.ui.home.shelves

import fr.talvitra.talvitra.domain.data.ShelveDomainModel

interface ShelvesContract {

    interface View {

        fun setData(shelveList: List<ShelveDomainModel>)

        fun uploadFinished()

        fun uploadFailed()
    }
}
