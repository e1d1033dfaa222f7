/*
 * Maps each user gender to the lowercase string that getGender returns.
 */
package fr.talvitra.talvitra.api.services

enum class EnumUserGender(private val gender: String) {
    MALE("male"),  FEMALE("female"), OTHER("other");

    fun getGender() = gender
}
