/*
 * Holds an ingredient match with its candidate suggestions and tracks which candidate was picked.
 * setSelectedSuggestions fills suggestionsSelected, and selectedIndex indexes into that list;
 * selectedName and selectedId both read through that index.
 */
package fr.talvitra.talvitra.api.response

import fr.talvitra.talvitra.api.services.AssociatedSuggestion

import java.util.ArrayList

class AssociatedIngredientResponse(
    var lang: String? = null,
    var confidence: Double? = null,
    var associated_ingredient: String? = null,
    var ingredient_name: String? = null,
    var suggestions: ArrayList<AssociatedSuggestion>? = null
) {

    var suggestionsSelected: ArrayList<AssociatedSuggestion> = ArrayList()
    /**
     * -1 marks that no suggestion is picked.
     */
    var selectedIndex: Int = -1

    val selectedName: String
        get() {
            if (selectedIndex == -1) return ""
            return suggestionsSelected?.get(selectedIndex)?.name ?: ""
        }

    val selectedId: Int
        get() {
            return try {
                // An index outside the list, such as -1, throws and is caught, so the result is
                // -1.
                return suggestionsSelected?.get(selectedIndex)?.id ?: -1
            } catch (e: Exception) {
                -1
            }
        }


    // Keeps only the first 10 suggestions
    fun setSelectedSuggestions() {
        if (suggestions != null) {
            suggestions?.forEachIndexed { index, associatedSuggestion ->
                if (index < 10) {
                    suggestionsSelected?.add(associatedSuggestion)
                }
            }
        }
    }


}
