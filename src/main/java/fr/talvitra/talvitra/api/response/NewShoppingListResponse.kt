/*
 * Nests NewShoppingListData under data, so the id sits one level down.
 */
package fr.talvitra.talvitra.api.response

class NewShoppingListResponse (val data: NewShoppingListData): BaseResponse()
