/*
 * Wraps a nullable list of DailyPlanResponse entries in its data property.
 */
package fr.talvitra.talvitra.api.services

class DailyPlanDataResponse(
    var data: List<DailyPlanResponse>?
)
