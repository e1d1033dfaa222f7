/*
 * Holds a recipe's fields, all optional and null by default, with courses and cuisines as integer
 * lists and sections as nested section requests.
 */
package fr.talvitra.talvitra.ui.home.recipes.createrecipe

class CreateRecipeRequest(
    var name: String? = null,
    var image: String? = null,
    var preparation_time: Int? = null,
    var cooking_time: Int? = null,
    var difficulty: Int? = null,
    var serves: Int? = null,
    var courses: ArrayList<Int>? = null,
    var cuisines: ArrayList<Int>? = null,
    var sections: ArrayList<CreateRecipeSectionRequest>? = null,
    var additional_comments: String? = null)
