/*
 * Contract between the home UI and its delegate, which is asked to refresh data.
 */
package fr.talvitra.talvitra.ui.home

interface HomeActivityUserInterface {

    fun initialize(delegate: Delegate, viewModel: HomeViewModel)


    interface Delegate {

        fun onRefeshData()

    }
}
