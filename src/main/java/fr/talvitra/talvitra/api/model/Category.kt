/*
 * A category from the server: its numeric id and display name.
 */
package fr.talvitra.talvitra.api.model

data class Category(
    val id: Int,
    val name: String
)
