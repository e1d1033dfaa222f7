/*
 * Reply to a storage delete call, adding no fields to BaseResponse.
 */
package fr.talvitra.talvitra.repository

import fr.talvitra.talvitra.api.response.BaseResponse

class DeleteIngredientsByDefaultStorageResponse : BaseResponse()
