/*
 * Recipe data model that Gson fills from JSON with either camelCase or snake_case keys through the
 * SerializedName alternates, and that is Serializable so a whole recipe can be passed around.
 * Besides the stored fields, it derives display values: an image url, a price string, a total time
 * in minutes and whether the recipe counts as a drink. The price string reads the static
 * ProfileFragment.user, so that user must be set before priceFormated is read, or the result is
 * empty.
 */
package fr.talvitra.talvitra.repository.models

import com.google.gson.annotations.SerializedName

import fr.talvitra.talvitra.api.services.RecipeFilterBase
import fr.talvitra.talvitra.ui.home.profile.ProfileFragment

import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode

import kotlin.math.roundToInt

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor
 * and missing JSON keys keep these defaults. An explicit JSON null can still turn cookingTime or
 * preparationTime into null, which getTotalCookingTime allows for.
 */
data class Recipe(
    var id: Int? = null,
    var name: String? = null,
    @SerializedName(value = "cookingTime", alternate = ["cooking_time"])
    var cookingTime: Int? = 0,
    @SerializedName(value = "preparationTime", alternate = ["preparation_time"])
    var preparationTime: Int? = 0,
    @SerializedName(value = "portionPrice", alternate = ["portion_price"])
    var portionPrice: Double? = null,
    @SerializedName(value = "portionSize", alternate = ["portion_size"])
    var portionSize: Double? = null,
    var difficulty: Double? = null,
    @SerializedName(value = "advisedServing", alternate = ["advised_serving"])
    var advisedServing: Int? = null,
    var proteins: Double? = null,
    var calories: Double? = null,
    var carbs: Double? = null,
    var fibers: Double? = null,
    var fat: Double? = null,
    var sodium: Double? = null,
    var sugar: Double? = null,
    @SerializedName(value = "sourceLink", alternate = ["source_link"])
    var sourceLink: String? = null,
    var photo: String? = null,
    var images: RecipePhoto? = null,
    @SerializedName(value = "createdAt", alternate = ["created_at"])
    var createdAt: String? = null,
    @SerializedName(value = "updatedAt", alternate = ["updated_at"])
    var updatedAt: String? = null,

    var title: String? = null,
    var script: String? = null,

    @SerializedName(value = "foodTypes", alternate = ["food_types"])
    var foodTypes: ArrayList<FoodType>? = null,

    var source: RecipeSource? = null,
    var sections: ArrayList<Section>? = null,
    var tools: ArrayList<Tool>? = null,
    var courses : ArrayList<RecipeFilterBase>? = null,
    var cuisines : ArrayList<RecipeFilterBase>? = null,
    var occasions : ArrayList<RecipeFilterBase>? = null,
    var selected: Boolean = false,
    var occurence: Int? = null,
    @SerializedName("user_liked")
    var userLiked: Boolean? = false,

    var rating_avg: Double? = null,
    var count_review: Int? = null,
    var cur_user_review: CurrentUserReview? = null,
    @SerializedName("partner_content")
    var partnerContent: Int = 0
) : Serializable {

    // Declared in the body rather than the constructor, so it is left out of the generated equals,
    // hashCode, copy and toString.
    var loadingType: Boolean = false

    // Prefers the medium-size image url, falls back to the original one
    fun getRecipeImageUrlFromRecipePhoto(): String? {
        return if (
            this.images != null
            && this.images?.medium?.url != null
                ) this.images?.medium?.url else if (
            this.images != null
            && this.images?.original != null
                ) this.images?.original?.url else null
    }
    // Unlike getRecipeImageUrlFromRecipePhoto, this never falls back to the medium image and gives
    // null when there is no original image.
    val recipeImageUrlFromRecipePhotoFullSize: String? get() {
        return if (this.images != null
            && this.images?.original != null) this.images?.original?.url else null
    }

    val priceFormated: String? get() {
        var priceUserFormated = ""
        // When the price or the user is missing, or the symbol is empty, the getter returns an
        // empty string rather than null.
        if (this.portionPrice != null && ProfileFragment.user != null){

            val activePrice = ProfileFragment.user!!.getActiveCurrencySymbol()

            if (activePrice.isNotEmpty()){
                // Most symbols multiply the price by a fixed factor and go through BigDecimal of
                // its string form, scaled to one decimal with RoundingMode.UP. For example, a
                // price of 3.0 with "£" gives 3.0 * 0.78 ≈ 2.34, which rounds up to "2.4£". "$"
                // puts the symbol before the unscaled price, as in "$3.0", while every other case
                // puts it after.
                priceUserFormated = when(activePrice){
                    "$" -> activePrice+this.portionPrice
                    "€" -> "${BigDecimal((this.portionPrice!!*0.85).toString()).setScale(1, RoundingMode.UP).toDouble()}$activePrice"
                    "£" -> "${BigDecimal((this.portionPrice!!*0.78).toString()).setScale(1, RoundingMode.UP).toDouble()}$activePrice"
                    "¥" -> "${BigDecimal((this.portionPrice!!*6.77).toString()).setScale(1, RoundingMode.UP).toDouble()}$activePrice"
                    "C$" -> "${BigDecimal((this.portionPrice!!*1.32).toString()).setScale(1, RoundingMode.UP).toDouble()}$activePrice"
                    "\u062f.\u062a" -> "${BigDecimal((this.portionPrice!!*2.75).toString()).setScale(1, RoundingMode.UP).toDouble()}$activePrice"
                    "JP¥" -> "${BigDecimal((this.portionPrice!!*104.36).toString()).setScale(1, RoundingMode.UP).toDouble()}$activePrice"
                    // Large amounts are shown in thousands
                    "₩" -> {
                        val price = this.portionPrice!!*1162.65
                        // roundToInt comes first, then integer division truncates to whole
                        // thousands. A price of 2.0 gives 2325.3, then 2325, then 2, shown as
                        // "2k₩". Any result under 1000 shows as "0k".
                        val slugedP = (price.roundToInt()/1000)
                        slugedP.toString()+ "k$activePrice"
                    }
                    "₹" -> "${BigDecimal((this.portionPrice!!*73.59).toString()).setScale(1, RoundingMode.UP).toDouble()}$activePrice"
                    "A$" -> "${BigDecimal((this.portionPrice!!*1.38).toString()).setScale(1, RoundingMode.UP).toDouble()}$activePrice"
                    "S$" -> "${BigDecimal((this.portionPrice!!*1.37).toString()).setScale(1, RoundingMode.UP).toDouble()}$activePrice"
                    "R$" -> "${BigDecimal((this.portionPrice!!*5.26).toString()).setScale(1, RoundingMode.UP).toDouble()}$activePrice"
                    "₱" -> "${BigDecimal((this.portionPrice!!*48.41).toString()).setScale(1, RoundingMode.UP).toDouble()}$activePrice"
                    "NZ$" -> "${BigDecimal((this.portionPrice!!*1.48).toString()).setScale(1, RoundingMode.UP).toDouble()}$activePrice"
                    "₫" -> {
                        val price = this.portionPrice!!*23177.83
                        val slugedP = (price.roundToInt()/1000)
                        slugedP.toString()+ "k$activePrice"
                    }
                    "฿" -> "${BigDecimal((this.portionPrice!!*31.09).toString()).setScale(1, RoundingMode.UP).toDouble()}$activePrice"
                    else -> {
                        // Symbols that are not listed keep the raw price with no factor and no
                        // rounding, followed by the symbol.
                        this.portionPrice.toString()+ activePrice
                    }
                }
            }
        }
        return priceUserFormated
    }

    fun getTotalCookingTime() : Int{
        // A null time counts as 0, so a recipe with a preparation time of 10 and a null cooking
        // time totals 10.
        return (this.cookingTime ?: 0) + (this.preparationTime ?: 0)
    }

    fun isDrinkType() : Boolean{
        // A null or empty courses list is never a drink.
        if (this.courses != null && this.courses!!.size > 0){
            this.courses!!.forEach {
                // The first course whose id is not 6 ends the check with false. Ids [6, 6] give
                // true, while [6, 2] gives false.
                if (it.id != 6)
                    return false
            }
            return true
        }
        return false
    }
}
