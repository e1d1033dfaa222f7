/*
 * Carries a serializable list of KitchenPrioritisationV2 groups as a BaseResponse, empty by
 * default.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.api.response.BaseResponse

import java.io.Serializable
import java.util.ArrayList

class KitchenPrioritisationResponseV2(
        var data: ArrayList<KitchenPrioritisationV2> = arrayListOf()) :
        BaseResponse(), Serializable {

    /**
     * Gives true exactly when data holds at least one group.
     */
    fun isCurrentListNotEmptyAndHaveAsLess10Item(): Boolean {
        return data.isNotEmpty() && data.size >= 0
    }
}
