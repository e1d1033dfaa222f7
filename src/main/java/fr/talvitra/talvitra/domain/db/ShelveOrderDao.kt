/*
 * Room access to ShelvesOrder rows scoped by userId. Reads and deletes touch only the given user's
 * rows. insertAll writes entities as given and replaces any whose primary key clashes.
 */
package fr.talvitra.talvitra.domain.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import fr.talvitra.talvitra.domain.entities.ShelveOrderEntity

@Dao
abstract class ShelveOrderDao {

    @Query("Select * from ShelvesOrder where userId = :requestedUserId")
    abstract fun getAll(requestedUserId: String): MutableList<ShelveOrderEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(shelveList: List<ShelveOrderEntity>)

    /**
     * Rows of other users stay, so clearing and rewriting one user's order leaves everyone else's
     * order intact.
     */
    @Query("DELETE from ShelvesOrder WHERE userId = :requestedUserId")
    abstract fun removeAll(requestedUserId: String)
}
