/*
 * Serializable brand name that Gson reads from the JSON key brandName or brand_name.
 */
package fr.talvitra.talvitra.repository.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Brand(
    @SerializedName(value = "brandName", alternate = ["brand_name"]) var brandName: String? = null
) : Serializable
