/*
 * Gson body for editing a kitchen record, where every field defaults to null.
 */
package fr.talvitra.talvitra.api.request

import com.google.gson.annotations.SerializedName
import fr.talvitra.talvitra.utils.gson.SerializeNull

data class EditKitchenRequest (
    var name: String? = null,
    var pieces: Int? = null,
    var unit: String? = null,
    @SerializeNull
    var expiry_date: Long? = null,
    var filling: Double? = null,
    var default_storage_id: Int? = null,
    @SerializedName("note_record")
    var note: String? = null,
    var price: Double? = null,
    var store: String? = null,
    var default_weight: Double? = null,
    @SerializedName("prioritization_cooking_id")
    var prioritizationCookingId: Int? = null
)
