/*
 * Collects the crash location, the crash detail, app identity and build fields, and OS and device
 * fields, all as nullable strings. Every field is null until set, and nothing is validated or
 * derived here.
 */
package fr.talvitra.talvitra.api.request

class CrashReportRequest (
        var class_name: String? = null,
        var line_of_code: String? = null,
        var crash_detail: String? = null,
        var app_id: String? = null,
        var app_version: String? = null,
        var app_code: String? = null,
        var os_type: String? = null,
        var os_version: String? = null,
        var manufacturer: String? = null,
        var device_model: String? = null
)
