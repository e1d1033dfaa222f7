/*
 * Pairs an AutocompleteLastSearch with an AutocompleteLastSmartCooking; both are nullable and null
 * by default.
 */
package fr.talvitra.talvitra.api.services

class AutocompleteSearchSuggestion(
    var last_searched: AutocompleteLastSearch? = null,
    var last_smart_cooking: AutocompleteLastSmartCooking? = null
)
