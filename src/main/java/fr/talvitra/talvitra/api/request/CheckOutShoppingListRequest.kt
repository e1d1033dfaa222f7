/*
 * Groups three nullable integer id lists and one nullable integer; every field defaults to null
 * and stays mutable after construction.
 */
package fr.talvitra.talvitra.api.request

class CheckOutShoppingListRequest(
        var shoppingRecordIds:ArrayList<Int>? = null,
        var shoppingHistoryIds:ArrayList<Int>? = null,
        var newShoppingRecordIds:ArrayList<Int>? = null,
        var shopping_list_to_add:Int? = null
)
