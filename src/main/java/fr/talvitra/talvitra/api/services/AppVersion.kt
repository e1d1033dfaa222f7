/*
 * Holds an app version string, a description and a forceVersion flag that defaults to false.
 */
package fr.talvitra.talvitra.api.services

class AppVersion (
    var appVersion: String? = null,
    var description: String? = null,
    var forceVersion: Boolean = false
)
