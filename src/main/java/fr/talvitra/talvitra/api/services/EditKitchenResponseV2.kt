/*
 * Response that wraps a KitchenV2 in data and extends BaseResponse and Serializable.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.api.response.BaseResponse

import java.io.Serializable

data class EditKitchenResponseV2 (

    val data: KitchenV2

        ) : BaseResponse(), Serializable
