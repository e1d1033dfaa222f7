/*
 * Holds nullable recipe fields plus a status string and an optional published Recipe.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.repository.models.Recipe

class UserRecipe(
    var title: String? = null,
    var photoUrl: String? = null,
    var preparationTime: String? = null,
    var cookingTime: String? = null,
    var serves: String? = null,
    var author: String? = null,
    var difficulty: Int? = null,
    var status: String? = null,
    var recipePublished: Recipe? = null,
    var createdAt: Long? = null,
) {

    /**
     * Returns true only if status is exactly "published" and recipePublished is set, and a null
     * status gives false.
     */
    fun isRecipePublished(): Boolean {
        return this.status.equals(UserRecipeStatus.PUBLISHED.recipeStatus) && this.recipePublished != null
    }

}
