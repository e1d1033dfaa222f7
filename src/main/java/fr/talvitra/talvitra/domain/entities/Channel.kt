/*
 * Room row for a feed channel, keyed by its linkKey string.
 */
package fr.talvitra.talvitra.domain.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Channels")
data class Channel(
    @PrimaryKey var linkKey: String,
    var title: String,
    var description: String
)
