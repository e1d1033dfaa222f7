/*
 * Wraps either a recipe search suggestion or smart cooking record details as one list entry, which
 * can also be flagged as a header.
 */
package fr.talvitra.talvitra.ui.home.recipes

import fr.talvitra.talvitra.api.services.RecipeSearchSuggestion
import fr.talvitra.talvitra.api.services.SmartCookingRecordsDetails

class ItemRecipeSearchSuggestion(
    var recipeSearchSuggestion: RecipeSearchSuggestion? = null,
    var smartCookingRecordsDetails: SmartCookingRecordsDetails? = null
) {
    var isHeader = false
    fun isTypeSmartCookingHeader(): Boolean = isHeader && smartCookingRecordsDetails != null
}
