/*
 * Describes one prioritization cooking group by id and name, together with the KitchenV2 items
 * listed under it.
 */
package fr.talvitra.talvitra.api.services

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * All three fields are required, non-null and mapped to matching snake_case keys.
 */
data class KitchenPrioritisationV2(
    @SerializedName("prioritization_cooking_id")
    val prioritization_cooking_id: Int,
    @SerializedName("prioritization_cooking_name")
    val prioritization_cooking_name: String,
    @SerializedName("items")
    val items: ArrayList<KitchenV2>): Serializable
