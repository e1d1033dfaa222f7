/*
 * Name and optional plural form, mapped by Gson from the JSON keys name and name_plural.
 */
package fr.talvitra.talvitra.repository.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class NameSearch(
        @SerializedName("name")
        val name: String,
        @SerializedName("name_plural")
        val namePlural: String?
) : Serializable {

}
