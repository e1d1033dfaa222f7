/*
 * Like the user-wide delete reply, it adds no fields beyond BaseResponse.
 */
package fr.talvitra.talvitra.api.response

class DeleteMultiIngredientsByKitchenIdsResponse() : BaseResponse()
