/*
 * Room row for a category. Room generates id when it is left at 0, and that id is separate from
 * categoryId.
 */
package fr.talvitra.talvitra.domain.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Categories")
data class CategoryEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val categoryId: Int,
    val name: String = "",
)
