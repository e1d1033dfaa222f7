/*
 * BaseResponse whose data is always one non-null ShoppingClosedOpenSharedData, and which is
 * Serializable.
 */
package fr.talvitra.talvitra.api.services

import fr.talvitra.talvitra.api.response.BaseResponse

import java.io.Serializable

class ShoppingClosedHistoryResponse(
    var data: ShoppingClosedOpenSharedData
) : BaseResponse(), Serializable
