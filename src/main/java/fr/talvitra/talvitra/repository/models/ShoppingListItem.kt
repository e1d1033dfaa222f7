/*
 * Data holder for one shopping-list entry as shown in the list-choice dialog.
 */
package fr.talvitra.talvitra.repository.models

data class ShoppingListItem(
    val id: Int? = null,
    val shopping_list_id: Int? = null,
    val status: Int = 0,
    val name: String? = null,
    val user_id: Int? = null,
    val viewing: Boolean = false
)
