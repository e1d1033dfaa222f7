/*
 * Room row for one feed item, keyed by its link. It belongs to the Channel whose linkKey equals
 * channelKey.
 */
package fr.talvitra.talvitra.domain.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "Items")
data class Item constructor(@PrimaryKey var link: String,
                            var channelKey: String, var pubDate: Date, var title: String, var description: String, var read: Int) {
    companion object {
        /**
         * This is the read value for an item already read. getChannelList counts rows with read
         * equal to 0 as unread.
         */
        val READ: Int = 1
    }
}
