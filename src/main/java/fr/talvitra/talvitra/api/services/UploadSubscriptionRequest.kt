/*
 * Pairs nullable purchase_token and subscription_id strings, both null by default.
 */
package fr.talvitra.talvitra.api.services

class UploadSubscriptionRequest(
    var purchase_token: String? = null,
    var subscription_id: String? = null,
)
