/*
 * Holds a count together with the details of one missing ingredient, where both values may be
 * null.
 */
package fr.talvitra.talvitra.repository

class IngredientsMissing {

    var count: Int? = null
    var ingredient_info: IngredientMissing? = null

    constructor(
        count: Int? = null,
        ingredient_info: IngredientMissing? = null
    ) {
        this.count = count
        this.ingredient_info = ingredient_info
    }

}
