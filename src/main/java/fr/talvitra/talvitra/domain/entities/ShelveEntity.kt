/*
 * Room entity for the Shelves table. An id of 0 lets Room generate the key on insert, and
 * dateAdded defaults to the object's creation time in epoch milliseconds.
 */
package fr.talvitra.talvitra.domain.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Shelves")
data class ShelveEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id") var id: Int = 0,
    @ColumnInfo(name = "name") var name: String = "",
    @ColumnInfo(name = "isDefault") var isDefault: Boolean = true,
    @ColumnInfo(name = "dateAdded") var dateAdded: Long = System.currentTimeMillis()
)
