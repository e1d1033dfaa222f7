/*
 * Wraps the category list that Gson reads from the "data" field.
 */
package fr.talvitra.talvitra.api.response

import com.google.gson.annotations.SerializedName

data class CategoryListResponse(
    @SerializedName("data")
    val data : List<CategoryResponse>?
)
