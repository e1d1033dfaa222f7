/*
 * Holds filter selections that Gson maps to and from JSON under snake_case keys. Each category is
 * a list of ItemFilterModel, while prep time and price are each a single Nutrition and nutritions
 * is a list of them. Serializable lets the whole object be passed on as one value.
 */
package fr.talvitra.talvitra.repository.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only userIngredients may be null, so callers must check it. favouriteOnly has no SerializedName,
 * so Gson uses the property name itself as its key.
 */
data class FilterModel(
    @SerializedName("dietary_preference") var dietaryPreferences: ArrayList<ItemFilterModel> = arrayListOf(),
    @SerializedName("special_diets") var specialDiets: ArrayList<ItemFilterModel> = arrayListOf(),
    @SerializedName("cuisines") var cuisines: ArrayList<ItemFilterModel> = arrayListOf(),
    @SerializedName("courses") var courses: ArrayList<ItemFilterModel> = arrayListOf(),
    @SerializedName("food_types") var foodTypes: ArrayList<ItemFilterModel> = arrayListOf(),
    @SerializedName("occasions") var occasions: ArrayList<ItemFilterModel> = arrayListOf(),

    @SerializedName("prep_time") var prepTime: Nutrition = Nutrition(),
    @SerializedName("nutritions") var nutritions: ArrayList<Nutrition> = arrayListOf(),
    @SerializedName("user_ingredients") var userIngredients: ArrayList<ItemFilterModel>? = arrayListOf(),
    @SerializedName("price") var price: Nutrition = Nutrition(),

    var favouriteOnly: ArrayList<ItemFilterModel> = arrayListOf(),
): Serializable, Cloneable {
    /**
     * Object.clone makes a shallow copy, so the clone shares every list and Nutrition object with
     * the original, and changing a list through one also changes it in the other.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
