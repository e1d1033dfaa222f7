/*
 * Holds a subscription id, a status and three timestamps, all as nullable strings that are not
 * parsed here.
 */
package fr.talvitra.talvitra.api.services

class UploadSubscriptionResponseData(
    var subscription_id: String? = null,
    var status: String? = null,
    var start_time: String? = null,
    var expiry_time: String? = null,
    var cancel_time: String? = null,
)
