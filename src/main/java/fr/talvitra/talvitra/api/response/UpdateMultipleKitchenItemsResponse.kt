/*
 * Holds the KitchenV2 entries returned for a multi-item update, alongside BaseResponse fields, and
 * is Java-serializable.
 */
package fr.talvitra.talvitra.api.response

import fr.talvitra.talvitra.api.services.KitchenV2

import java.io.Serializable

data class UpdateMultipleKitchenItemsResponse(
        var data: List<KitchenV2>
): BaseResponse(), Serializable
