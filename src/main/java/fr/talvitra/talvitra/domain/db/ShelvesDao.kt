/*
 * Room access to Shelves. Single and bulk inserts replace rows with a matching primary key. getAll
 * returns every shelf, newest dateAdded first, and removeAll clears the table.
 */
package fr.talvitra.talvitra.domain.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import fr.talvitra.talvitra.domain.entities.ShelveEntity

@Dao
abstract class ShelvesDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(shelve: ShelveEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(shelveList: List<ShelveEntity>)

    /**
     * This is synchronous, so callers must stay off the main thread unless the database builder
     * allows main-thread queries.
     */
    @Query("Select * from Shelves ORDER BY dateAdded DESC")
    abstract fun getAll(): MutableList<ShelveEntity>

    @Query("DELETE from Shelves")
    abstract fun removeAll()
}
