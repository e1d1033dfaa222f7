/*
 * Room access to Items. Items are inserted singly or in bulk, replacing any row with the same
 * link. They are updated in place and observed per channel, newest pubDate first.
 */
package fr.talvitra.talvitra.domain.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import fr.talvitra.talvitra.domain.entities.Item

@Dao
abstract class ItemsDao {
    /**
     * This loops over the single-item insert, so each item is its own statement. If the list holds
     * a duplicate link, the later item is the one kept.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(items: List<Item>) {
        for (listItem in items) {
            insert(listItem)
        }
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(item: Item)

    /**
     * The row is matched on the link primary key, so an item that is not yet stored is left
     * unwritten.
     */
    @Update()
    abstract fun updateItem(item: Item)

    @Query("Select * from Items where channelKey = :channelKey ORDER BY pubDate DESC")
    abstract fun getAll(channelKey: String): LiveData<List<Item>>
}
