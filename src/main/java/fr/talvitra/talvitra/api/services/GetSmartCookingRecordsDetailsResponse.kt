/*
 * Response whose non-null data holds a SmartCookingRecordsDetails.
 */
package fr.talvitra.talvitra.api.services

class GetSmartCookingRecordsDetailsResponse(
        var data: SmartCookingRecordsDetails
)
