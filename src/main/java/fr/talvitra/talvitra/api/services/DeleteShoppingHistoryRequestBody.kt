/*
 * Request body carrying a list of Int shopping history ids.
 */
package fr.talvitra.talvitra.api.services

class DeleteShoppingHistoryRequestBody(
    var shopping_history_ids: ArrayList<Int>
)
