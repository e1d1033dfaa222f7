/*
 * Holds two nullable flags, success and validated, with no defaults, so callers must pass both.
 */
package fr.talvitra.talvitra.api.services

class UploadRecipeLinkResponse(
    var success: Boolean?,
    var validated: Boolean?
) {
}
