/*
 * Request body for changing the user's profile and settings: a caller creates it empty, sets only
 * the values it wants changed and then sends it.
 */
package fr.talvitra.talvitra.api.services

/**
 * Only the fields set are sent, so one request can change a single setting.
 */
class UpdateUserInfoRequest {
    var language: String? = null
    /**
     * An empty list is not null, so it is still sent, as an empty JSON array.
     */
    var diets: ArrayList<Int>? = null
    var height: Double? = null
    var preference_height: String? = null
    var weight: Double? = null
    var preference_weight: String? = null
    var number_of_people_cook: String? = null
    var display_expiring: Int? = null
    var notifications: ArrayList<NotificationRequest>? = null
    var activity_lifestyle: String? = null
    var currency: String? = null
    var country: String? = null
    var gender: String? = null
    var metric_setting: String? = null
    var birthday: String? = null
    var rated_app: Int? = null
    var shared_app: Int? = null
    var feedback_app: Int? = null
    var add_shopping_from_kitchen: Int? = null
    var nutriscore_show: Int? = null
}
