/*
 * Serializable wrapper holding a single RecipeData from a recipe detail response.
 */
package fr.talvitra.talvitra.repository

import java.io.Serializable

data class RecipesDetailResponse(var data: RecipeData) : Serializable
