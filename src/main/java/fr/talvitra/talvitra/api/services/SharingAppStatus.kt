/*
 * Four sharing states, each mapped to a lowercase wire string.
 */
package fr.talvitra.talvitra.api.services

enum class SharingAppStatus(val status: String) {
    NOT_DISPLAYED("not_displayed"),
    DISPLAYED("displayed"),
    ACCEPTED("accepted"),
    REFUSED("refused")
}
