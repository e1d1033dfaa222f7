/*
 * Holds a nullable list of integer record ids, null until assigned.
 */
package fr.talvitra.talvitra.api.request

class DeleteMultipleSmartCookingRecordsRequest(
        var records: ArrayList<Int>? = null
)
