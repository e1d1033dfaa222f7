/*
 * Room database tying the six listed entity tables to their DAOs. Room generates the
 * implementation, and each abstract accessor returns the DAO for its table. The schema is not
 * exported.
 */
package fr.talvitra.talvitra.domain.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import fr.talvitra.talvitra.domain.entities.CategoryEntity
import fr.talvitra.talvitra.domain.entities.Channel
import fr.talvitra.talvitra.domain.entities.FilterItemEntity
import fr.talvitra.talvitra.domain.entities.Item

/**
 * Changing an entity's columns needs this version raised, along with a migration or fallback where
 * the database is built. DateConverter applies to every entity and DAO here.
 */
@Database(entities = arrayOf(Item::class, Channel::class, fr.talvitra.talvitra.domain.entities.ShelveEntity::class, fr.talvitra.talvitra.domain.entities.ShelveOrderEntity::class, CategoryEntity::class, FilterItemEntity::class), version = 5, exportSchema = false)
@TypeConverters(DateConverter::class)
abstract class FeedDb : RoomDatabase() {
    abstract fun channelsDao(): ChannelsDao
    abstract fun itemsDao(): ItemsDao
    abstract fun shelvesDao(): ShelvesDao
    abstract fun shelveOrderDao(): ShelveOrderDao
    abstract fun categoryDao(): CategoryDao
    abstract fun recipeFilterDao(): RecipeFilterDao
}
