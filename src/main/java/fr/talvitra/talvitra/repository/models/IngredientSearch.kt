/*
 * Holds one ingredient search result as a Serializable data class: its descriptive fields are
 * nullable, its nutrition values are non-null Doubles, and it can be copied through clone.
 */
package fr.talvitra.talvitra.repository.models

import java.io.Serializable

data class IngredientSearch(
        var id: Int?,
        var name: ArrayList<NameSearch>?,
        var nameToDisplay:String?,
        var defaultStorage: DefaultStorage?,
        var defaultWeight: Double?,
        var defaultWeightUs: Double?,
        var baseUnit: String?,
        var baseUnitUs: String?,
        var photo: Photo?,
        var calories: Double,
        var carbs: Double,
        var fibers: Double,
        var fat: Double,
        var sugar: Double,
        var sodium: Double
) : Serializable,Cloneable{
    /**
     * Object.clone makes a shallow copy, so the name list, storage and photo objects stay shared
     * with the original.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any = super.clone()

    fun toIngredient(): Ingredient? {
        return null
    }
}
