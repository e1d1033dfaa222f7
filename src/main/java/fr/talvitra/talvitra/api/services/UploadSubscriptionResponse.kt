/*
 * Wraps a non-null UploadSubscriptionResponseData under data, and the empty body adds nothing.
 */
package fr.talvitra.talvitra.api.services

class UploadSubscriptionResponse(
    var data: UploadSubscriptionResponseData
) {
}
