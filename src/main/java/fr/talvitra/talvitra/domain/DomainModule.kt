/*
 * Dagger bindings for local storage: one Room database file, feed.db, is built once and shared,
 * and each DAO is taken from it and also kept as a singleton. The module also supplies a cached
 * thread pool, a LocalDataDao built on the context, and a LocalRespository made from a session use
 * case and a key store. The repository binding is unscoped, so each injection gets a new one.
 */
package fr.talvitra.talvitra.domain

import android.content.Context

import androidx.room.Room

import dagger.Module
import dagger.Provides

import fr.talvitra.talvitra.domain.db.CategoryDao
import fr.talvitra.talvitra.domain.db.ChannelsDao
import fr.talvitra.talvitra.domain.db.FeedDb
import fr.talvitra.talvitra.domain.db.ItemsDao
import fr.talvitra.talvitra.domain.db.RecipeFilterDao
import fr.talvitra.talvitra.domain.db.ShelveOrderDao
import fr.talvitra.talvitra.domain.db.ShelvesDao
import fr.talvitra.talvitra.domain.local.LocalDataDao
import fr.talvitra.talvitra.repository.LocalRespository
import fr.talvitra.talvitra.repository.SessionLoggedInUseCase
import fr.talvitra.talvitra.repository.UserCaseKeyStore

import java.util.concurrent.Executor
import java.util.concurrent.Executors

import javax.inject.Singleton

@Module
class DomainModule {

    /**
     * The DAOs are blocking, and some are read from the main thread.
     */
    @Provides
    @Singleton
    fun provideFeedDb(application: Context): FeedDb =
        Room.databaseBuilder(application, FeedDb::class.java, "feed.db")
            .allowMainThreadQueries()
            .build()

    /**
     * Each DAO provider needs FeedDb, so asking for any DAO first builds the database.
     */
    @Provides
    @Singleton
    fun provideShelvesDao(db: FeedDb): ShelvesDao = db.shelvesDao()

    @Provides
    @Singleton
    fun provideShelveOrderDao(db: FeedDb): ShelveOrderDao = db.shelveOrderDao()

    @Provides
    @Singleton
    fun provideChannelsDao(db: FeedDb): ChannelsDao = db.channelsDao()

    @Provides
    @Singleton
    fun provideItemsDao(db: FeedDb): ItemsDao = db.itemsDao()

    @Provides
    @Singleton
    fun provideRecipeFilterDao(db: FeedDb): RecipeFilterDao = db.recipeFilterDao()

    @Provides
    @Singleton
    fun provideCategoryDao(db: FeedDb): CategoryDao = db.categoryDao()

    /**
     * Background threads shared by the use cases for their network calls.
     */
    @Provides
    @Singleton
    fun provideExecutor(): Executor = Executors.newCachedThreadPool()

    /**
     * One LocalDataDao per component, built on whichever Context the graph supplies.
     */
    @Provides
    @Singleton
    fun provideLocalDataDao(context: Context): LocalDataDao = LocalDataDao(context)

    @Provides
    fun provideLocalRepository(useCase: SessionLoggedInUseCase, keyStore: UserCaseKeyStore): LocalRespository =
        LocalRespository(useCase, keyStore)
}
