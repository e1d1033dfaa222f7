/*
 * Room access to the Categories table. getAll streams rows as LiveData, ordered by categoryId from
 * highest to lowest. Both inserts overwrite a row whose primary key clashes, and removeAll empties
 * the table.
 */
package fr.talvitra.talvitra.domain.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import fr.talvitra.talvitra.domain.entities.CategoryEntity

@Dao
abstract class CategoryDao {

    @Query("Select * from Categories ORDER BY categoryId DESC")
    abstract fun getAll(): LiveData<List<CategoryEntity>>

    /**
     * Room treats an id left at the default 0 as unset and generates a new one, so such a row is
     * always added rather than replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(categoryEntity: CategoryEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(categoryEntityList: List<CategoryEntity>)

    @Query("DELETE from Categories")
    abstract fun removeAll()
}
