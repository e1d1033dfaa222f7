/*
 * Holds one ingredient as a serializable data class, read from JSON through Gson, with an
 * alternate key accepted for the ingredient name. Besides nutrition, storage and diet data, it
 * carries list state (selection, header flag, section index, display name) that is set after
 * construction. Helper members derive display values from the nested data: a photo URL with a
 * fallback, a plain-text tips block, and the name variant that matches a search.
 */
package fr.talvitra.talvitra.repository.models

import android.text.Html
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Ingredient(
    var id: Int? = null,
    var name: ArrayList<NameSearch>? = null,

    @SerializedName(value  = "ingredientName", alternate = ["ingredient_name"])
    var ingredientName: String? = null,

    var namePlural: String? = null,
    var normalDuration: Int? = null,
    var maxDuration: Int? = null,
    var essential: Int? = null,
    var baseUnit: String? = null,
    var baseUnitUs: String? = null,
    var unit: String? = null,
    var specialtySection: Int? = null,
    var countable: Int? = null,
    var defaultWeight: Double? = null,
    var default_weight: Double? = null,
    var defaultWeightUs: Double? = null,
    var maxDivider: Double? = null,
    var calories: Double? = null,
    var carbs: Double? = null,
    var fibers: Double? = null,
    var fat: Double? = null,
    var sugar: Double? = null,
    var sodium: Double? = null,
    var saturatedFats: Double? = null,
    var protein: Double? = null,
    var servingSize: Double? = null,
    var defaultStorage: DefaultStorage? = null,
    var shoppingAisle: ShoppingAisle? = null,
    var prioritizationCooking: PrioritizationCooking? = null,
    var diets: ArrayList<Diet>? = null,
    var easeAvailabilities: ArrayList<EaseAvailability>? = null,
    var photo: IngredientPhoto? = null,
    var photoUrl: String? = null,
    var substitutes: ArrayList<Subtitute>? = null,
    var tips: ArrayList<IngredientTip>? = null
) : Serializable {
    /**
     * These body properties are outside the primary constructor, so the data class equals,
     * hashCode and copy ignore them.
     */
    var selected = false
    var isHeader = false
    var sectionIndex = 0
    var nameToDisplay: String? = null

    fun getImageURLForIngredientPhoto(): String? {
        // Prefers the large photo URL and falls back to the original one. The result is null when
        // neither exists.
        return if (photo?.large?.url != null) photo?.large?.url else photo?.original?.url
    }

    fun getImageURLForIngredientPhotoFullSize(): String? {
        return photo?.original?.url
    }

    val tipsToDisplay: String
        get() {
            var s = ""
            if (tips != null) {
                // Each tip gives its title, a blank line, one line per content entry, then two
                // more newlines. For example, a type "Storage" with ["a","b"] yields
                // "Storage\n\na\nb\n\n\n".
                for (item in tips!!) {
                    // Bold title rendered through Html, only its plain text is kept
                    s += Html.fromHtml("<b>" + (item.tipsType ?: "") + "</b>", 0)
                    s += "\n\n"
                    item.tipsContent?.let { content ->
                        for (tip in content) {
                            s += tip + "\n"
                        }
                    }
                    s += "\n\n"
                }
            }

            return s
        }

    /**
     * Entries are checked in order, and the singular is tried before the plural in each one. An
     * empty searchingText matches the first entry's name. With no match, the result is the first
     * name, or "" if there are no names.
     */
    fun getNameOfIngredient(searchingText: String): String {
        name?.forEach {
            if (it.name.contains(searchingText, ignoreCase = true)) {
                return it.name
            } else { // Avec le pluriel
                if (it.namePlural?.contains(searchingText, ignoreCase = true) == true) {
                    return it.namePlural ?: ""
                }
            }
        }
        return name?.firstOrNull()?.name ?: ""
    }

    /**
     * Replaces the generated data class toString and prints only three fields.
     */
    override fun toString(): String {
        return "Ingredient(id=$id, ingredientName=$ingredientName, defaultStorage=$defaultStorage)"
    }
}
