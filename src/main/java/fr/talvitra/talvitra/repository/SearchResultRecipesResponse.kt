/*
 * Holds one page of recipe search results parsed from JSON: the recipes, the missing ingredients,
 * a total and the paging fields. The three paging fields accept camelCase or snake_case keys
 * through @SerializedName alternates.
 */
package fr.talvitra.talvitra.repository

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * recipe_0_missing is the only nullable field and defaults to null.
 */
data class SearchResultRecipesResponse(var data: List<RecipeData>,
                                 val ingredients_missing : List<IngredientsMissing>,
                                 var recipe_0_missing: Int? = null,
                                 var total: Int,
                                 @SerializedName(value="perPage",  alternate = ["per_page"])
                                 var perPage : Int,
                                 @SerializedName(value="currentPage",  alternate = ["current_page"])
                                 var currentPage : Int,
                                 @SerializedName(value="totalPages",  alternate = ["total_pages"])
                                 var totalPages : Int): Serializable
