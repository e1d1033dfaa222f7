/*
 * Holds the shopping_list_id sent back, left null when that key is absent.
 */
package fr.talvitra.talvitra.api.response

class NewShoppingListData (val shopping_list_id: Int? = null): BaseResponse()
