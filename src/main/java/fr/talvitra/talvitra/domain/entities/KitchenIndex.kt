/*
 * Serializable Room entity pairing id with index. Room generates _ID, and the table name defaults
 * to KitchenIndex.
 */
package fr.talvitra.talvitra.domain.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity
data class KitchenIndex(@PrimaryKey(autoGenerate = true) var _ID: Int = 0, var id: Int, var index: Int) : Serializable
