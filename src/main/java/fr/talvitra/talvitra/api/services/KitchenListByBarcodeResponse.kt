/*
 * Wraps the products found for a barcode, with data defaulting to an empty list.
 */
package fr.talvitra.talvitra.api.services

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class KitchenListByBarcodeResponse(var data: List<Product> = emptyList()) {
    /**
     * Gson reads the id and name from either camelCase or snake_case keys, and kitchenRecordId
     * defaults to -1.
     */
    data class Product(
            @SerializedName("kitchenRecordId", alternate = ["kitchen_record_id"]) val kitchenRecordId: Int = -1,
            @SerializedName("productName", alternate = ["product_name"]) val productName: String? = null,
            @SerializedName("kitchen_record_image") val image: String? = null) : Serializable
}
