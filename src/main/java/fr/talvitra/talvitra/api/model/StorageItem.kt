/*
 * A storage place identified by id; its name can be null.
 */
package fr.talvitra.talvitra.api.model

data class StorageItem(
    val id: Int,
    val name: String?
)
