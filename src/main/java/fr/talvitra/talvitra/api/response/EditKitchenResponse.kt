/*
 * Wraps one Kitchen under data alongside whatever BaseResponse declares.
 */
package fr.talvitra.talvitra.api.response

import fr.talvitra.talvitra.repository.models.Kitchen

import java.io.Serializable

data class EditKitchenResponse(
    var data: Kitchen
) : BaseResponse(), Serializable
