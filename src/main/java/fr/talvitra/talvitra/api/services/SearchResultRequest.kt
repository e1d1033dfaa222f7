/*
 * Holds the criteria for one search request: free text, the user, a category, string-valued
 * filters, lists of ids for each filter kind, ingredient requests and a few flags. Every field is
 * mutable and nullable or defaulted, so a caller fills in only the filters it needs.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.platform.AndroidApplication
import fr.talvitra.talvitra.utils.AppUtils
import java.io.Serializable

/**
 * LanguageOfUser's default is computed at each construction from AndroidApplication.appContext, so
 * that context must already be set whenever this constructor runs without an explicit value.
 */
data class SearchResultRequest(
    var text: String? = null,
    var user_id: Int? = null,

    var category: Int? = null,
    var cookingTime:String? = null,
    var totalTime:String? = null,
    var preparationTime:String? = null,
    var portionPrice: String? = null,
    var portionSize: String? = null,
    var totalIngredients:String? = null,
    var calories:String? = null,
    var carbs:String? = null,
    var fibers:String? = null,
    var fat:String? = null,
    var sodium:String? = null,
    var sugar:String? = null,

    var totalCookingTools: Int?=null,
    var familySize: Int?=null,
    var LanguageOfUser:Int?= AppUtils.getLanguageID(AndroidApplication.appContext),

    var script: String? = null,

    var courses: ArrayList<Int>? = null,
    var occasions: ArrayList<Int>? = null,
    var foodTypes: ArrayList<Int>? = null,
    var specialDiets: ArrayList<Int>? = null,
    var tools: ArrayList<Int>? = null,
    var cuisines: ArrayList<Int>? = null,
    var diets:ArrayList<Int>? = null,
    var methods:ArrayList<Int>? = null,

    var ingredients: ArrayList<IngredientSearchRequest>? = null,
    var filterByIngredient: ArrayList<Int>? = null,

    var recipes: ArrayList<Int>? = null,
    var disable_substitute:Boolean? = null,

    var searchOnlySaved: Boolean = false,
    var shuffle: Boolean = false
): Cloneable, Serializable {
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // Object.clone copies fields one by one, so the clone shares every ArrayList with the
        // original: adding to a clone's list also changes the original, while assigning a new list
        // to the clone does not.
        return super.clone()
    }

}
