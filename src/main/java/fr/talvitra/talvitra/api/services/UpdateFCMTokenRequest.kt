/*
 * Wraps one nullable fcm_token string, which stays null unless set.
 */
package fr.talvitra.talvitra.api.services

class UpdateFCMTokenRequest (
    var fcm_token: String? = null,
)
