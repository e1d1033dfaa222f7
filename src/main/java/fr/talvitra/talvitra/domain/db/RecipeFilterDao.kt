/*
 * Room access to FiltersTable rows, read synchronously as a mutable list. Calling removeAll and
 * then insertAll swaps the stored filter set wholesale.
 */
package fr.talvitra.talvitra.domain.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import fr.talvitra.talvitra.domain.entities.FilterItemEntity

@Dao
abstract class RecipeFilterDao {

    @Query("Select * from FiltersTable")
    abstract fun getAll(): MutableList<FilterItemEntity>

    @Query("DELETE from FiltersTable")
    abstract fun removeAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(shelveList: List<FilterItemEntity>)

}
