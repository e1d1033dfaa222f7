/*
 * One search suggestion; Gson maps key_word from the JSON key of the same name.
 */
package fr.talvitra.talvitra.api.services

class RecipeSearchSuggestion(
    var key_word: String? = null
)
