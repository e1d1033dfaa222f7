/*
 * Carries one status string, which is null unless set.
 */
package fr.talvitra.talvitra.api.services

class ShareAppRecordingRequest(
    var status: String? = null
)
