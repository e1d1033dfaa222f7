/*
 * Wraps a nullable list of SmartCookingRecordsDetails items, which is null by default.
 */
package fr.talvitra.talvitra.api.services

class AutocompleteLastSmartCooking(
    var items: ArrayList<SmartCookingRecordsDetails>? = null
)
