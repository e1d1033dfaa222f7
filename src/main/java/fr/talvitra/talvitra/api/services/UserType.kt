/*
 * Maps five account kinds to string codes, so TEMPPREMIUM.getUserType() returns "temp_premium".
 */
package fr.talvitra.talvitra.api.services

enum class UserType(private val userType: String) {

    FREE("free"),
    FREELIMITED("free_limited"),
    PREMIUM("premium"),
    TEMPPREMIUM("temp_premium"),
    SHARINGUSER("sharing_user");

    fun getUserType() = userType

}
