package fr.talvitra.talvitra.api.services

/**
 * Number of planned meals by day (yyyy-MM-dd) of the month asked for.
 */
class CalendarResponse(
    var data: Map<String, Int>? = null
)
