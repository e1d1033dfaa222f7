/*
 * Dagger module that provides one app-wide shelve repository, built from the remote, local and
 * memory storages plus the order store. It exposes that repository under both its concrete type
 * and its interface, and also provides a singleton coroutine scope on the IO dispatcher.
 */
package fr.talvitra.talvitra.domain.repository

import dagger.Module
import dagger.Provides

import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepository
import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepositoryImpl
import fr.talvitra.talvitra.domain.repository.shelve.storage.ShelveOrderLocalStorage
import fr.talvitra.talvitra.domain.repository.shelve.storage.ShelveStorage

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

@Module
class RepositoryModule {

    @Provides
    @Singleton
    fun providesShelveRepositoryImpl(
        remote: ShelveStorage.Remote,
        local: ShelveStorage.Local,
        memory: ShelveStorage.Memory,
        shelveOrderLocalStorage: ShelveOrderLocalStorage
    ): ShelveRepositoryImpl {
        // The constructor takes memory before local, which is the reverse of this method's
        // parameter order.
        return ShelveRepositoryImpl(remote, memory, local, shelveOrderLocalStorage)
    }

    @Provides
    @Singleton
    fun providesShelveRepository(
        shelveRepositoryImpl: ShelveRepositoryImpl
    ): ShelveRepository {
        // Both bindings return this one singleton, so injecting either type yields the same
        // object.
        return shelveRepositoryImpl
    }

    @Provides
    @Singleton
    fun provideCoroutineScope(): CoroutineScope {
        return CoroutineScope(Dispatchers.IO)
    }

}
