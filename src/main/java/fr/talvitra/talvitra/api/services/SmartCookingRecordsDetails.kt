package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.repository.models.Kitchen

/**
 * A smart-cooking record with the kitchen items it holds.
 */
class SmartCookingRecordsDetails(
    var id: Int? = null,
    var created_at: String? = null,
    var items: ArrayList<Kitchen>? = null
)
