/*
 * Room access to Channels. insert overwrites a channel with the same linkKey. getChannelList
 * observes every channel together with its unread item count. getChannelsSync reads all channels
 * at once.
 */
package fr.talvitra.talvitra.domain.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import fr.talvitra.talvitra.domain.entities.Channel
import fr.talvitra.talvitra.domain.entities.ChannelUiModel

@Dao
abstract class ChannelsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(channel: Channel)

    // Each channel with the number of its unread items
    @Query("Select Channels.linkKey, Channels.title, Channels.description, (Select Count(Items.link) From Items WHERE Items.channelKey = Channels.linkKey AND Items.read = 0) as count from Channels ORDER BY Upper(title) DESC")
    abstract fun getChannelList(): LiveData<List<ChannelUiModel>>

    /**
     * This returns a plain List rather than LiveData, so Room runs it on the calling thread. Room
     * rejects that on the main thread unless the database builder allows it.
     */
    @Query("Select * from Channels")
    abstract fun getChannelsSync(): List<Channel>
}
