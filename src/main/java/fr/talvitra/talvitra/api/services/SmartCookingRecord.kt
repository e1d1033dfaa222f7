/*
 * Refers to a smart-cooking record by its nullable id only.
 */
package fr.talvitra.talvitra.api.services

class SmartCookingRecord(
    var id: Int? = null
)
