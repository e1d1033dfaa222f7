/*
 * Named cooking priority whose id can be checked against the enum's codes.
 */
package fr.talvitra.talvitra.repository.models

import java.io.Serializable

data class PrioritizationCooking(
        var id: Int,
        var name: String
) : Serializable {
    /**
     * True only for ids 1, 2, 5 or 6; for example, id 3 gives false.
     */
    fun isIngredientClassified() : Boolean {
        return this.id == PrioritizationCookingType.condiments.value
                || this.id == PrioritizationCookingType.beverages.value
                || this.id == PrioritizationCookingType.sweets.value
                || this.id == PrioritizationCookingType.bakery.value
    }
}
