/*
 * Collects seven nullable strings that describe the device and the app, and nothing here fills
 * them in.
 */
package fr.talvitra.talvitra.api.services

class UserAgentRequest (
    var device_uuid: String? = null,
    var app_version: String? = null,
    var phone_os: String? = null,
    var phone_brand: String? = null,
    var phone_model: String? = null,
    var screen_size: String? = null,
    var resolution: String? = null
)
