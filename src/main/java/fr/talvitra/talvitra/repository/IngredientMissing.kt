/*
 * Describes an ingredient entry with quantity, unit, nutrition values, an optional substitution
 * and a linked product, plus mutable display state for lists. toIngredient copies the data into an
 * Ingredient, and clone gives a shallow copy. getImageUrlBaseOnSubtituteAndProduct picks the image
 * to show, preferring the product, then the substitution, then the entry's own photo.
 */
package fr.talvitra.talvitra.repository

import com.google.gson.annotations.SerializedName
import fr.talvitra.talvitra.repository.models.HeaderState
import fr.talvitra.talvitra.repository.models.Ingredient
import fr.talvitra.talvitra.repository.models.IngredientPhoto
import fr.talvitra.talvitra.repository.models.Photo
import fr.talvitra.talvitra.repository.models.Product
import java.io.Serializable

class IngredientMissing(
    var unit: String? = null,
    var quantity: Double? = null,
    var maxDivider: Double? = null,
    var id: Int? = null,
    var photoUrl: String? = null,
    var substitution: Substitution? = null,
    var countable: Int? = null,
    var name: String? = null,
    var defaultWeight: Double? = null,
    var calories: Double? = null,
    var carbs: Double? = null,
    var fibers: Double? = null,
    var fat: Double? = null,
    var sugar: Double? = null,
    var sodium: Double? = null,
    @SerializedName("saturated_fats") var saturatedFats: Double? = null,
    var protein: Double? = null,
    @SerializedName("serving_size") var servingSize: Double? = null,
    var relatedProduct: Product? = null
) : Serializable, Cloneable {
    /**
     * Display state lives outside the constructor, so it starts as false, 0, null, UNCHECKED or
     * true and cannot be set through constructor arguments.
     */
    var isHeader = false
    var isHeaderFound = false
    var isOtherSection = false
    var isSubHeader = false
    var sectionIndex = 0
    var sectionName: String? = null
    var selected = false
    var headerState: HeaderState = HeaderState.UNCHECKED
    var isOnDetailPage = true

    /**
     * Object.clone makes a shallow copy, so substitution and relatedProduct stay shared with the
     * source; implementing Cloneable is what lets super.clone succeed.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Copies identity and nutrition values, with name filling both name fields; quantity,
     * substitution, countable, relatedProduct and display state are not carried over.
     */
    fun toIngredient():Ingredient{

        val ingredient: Ingredient = Ingredient()

        ingredient.id =  id
        ingredient.nameToDisplay = name
        ingredient.ingredientName = name
        ingredient.baseUnit = unit
        ingredient.photoUrl = photoUrl
        // The photo URL is also wrapped in a Photo, with its other slots left null.
        ingredient.photo = IngredientPhoto( Photo(null,"" + photoUrl,null,null), null, null, null )
        ingredient.carbs = carbs
        ingredient.calories  = calories
        ingredient.fat =  fat
        ingredient.sugar = sugar
        ingredient.sodium = sodium
        ingredient.servingSize = servingSize
        ingredient.fibers = fibers
        ingredient.saturatedFats = saturatedFats
        ingredient.protein = protein
        ingredient.defaultWeight = defaultWeight
        ingredient.maxDivider = maxDivider

        return ingredient
    }

    /**
     * The product image wins whenever relatedProduct is set; with a substitution but no product,
     * the substitution's photo is returned, and with neither, the entry's own photoUrl.
     */
    fun getImageUrlBaseOnSubtituteAndProduct(): String?{
        if (substitution!=null){

            if (relatedProduct!=null){
                return relatedProduct!!.displayImage
            }  else{
                return substitution!!.photoUrl
            }

        } else{

            if (relatedProduct!=null){
                return relatedProduct!!.displayImage
            }  else{
                return photoUrl
            }

        }
    }

    fun isCountable(): Boolean {
        // Only a countable value of exactly 1 counts; null, 0 or 2 all give false.
        return countable?.equals(1)?:false
    }


}
