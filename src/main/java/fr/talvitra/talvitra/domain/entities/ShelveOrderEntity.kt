/*
 * Room entity for the ShelvesOrder table. Each row holds a name and a userId, which defaults to
 * "-1". An id of 0 lets Room generate the key.
 */
package fr.talvitra.talvitra.domain.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ShelvesOrder")
data class ShelveOrderEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id") var id: Long = 0,
    @ColumnInfo(name = "name") var name: String = "",
    @ColumnInfo(name = "userId") val userId: String = "-1"
)
