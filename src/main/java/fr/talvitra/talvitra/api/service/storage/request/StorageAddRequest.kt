/*
 * Request body to add a storage; the name is required.
 */
package fr.talvitra.talvitra.api.service.storage.request

data class StorageAddRequest(
    val name: String
)
