/*
 * Immutable id and value pair for Gson, both null by default; the SerializedName keys keep the
 * JSON names fixed if the properties are renamed.
 */
package fr.talvitra.talvitra.api.services

import com.google.gson.annotations.SerializedName

data class PrioritisationItem(
    @SerializedName("id")
    val id: Int?=null,
    @SerializedName("value")
    val value: String?=null
)
