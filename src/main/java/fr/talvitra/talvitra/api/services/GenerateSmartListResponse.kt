/*
 * Response whose non-null data holds the GenerateSmartListData lists.
 */
package fr.talvitra.talvitra.api.services

class GenerateSmartListResponse(
        var data: GenerateSmartListData
)
