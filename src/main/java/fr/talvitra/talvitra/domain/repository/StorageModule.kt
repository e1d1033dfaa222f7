/*
 * Dagger module that binds each concrete shelve storage to its ShelveStorage role as a singleton,
 * so the repository depends only on Remote, Local and Memory. Dagger must be able to build the
 * concrete classes, since they arrive here as parameters.
 */
package fr.talvitra.talvitra.domain.repository

import dagger.Module
import dagger.Provides

import fr.talvitra.talvitra.domain.repository.shelve.storage.ShelveLocalStorage
import fr.talvitra.talvitra.domain.repository.shelve.storage.ShelveMemoryStorage
import fr.talvitra.talvitra.domain.repository.shelve.storage.ShelveRemoteStorage
import fr.talvitra.talvitra.domain.repository.shelve.storage.ShelveStorage

import javax.inject.Singleton

@Module
class StorageModule {

    @Provides
    @Singleton
    fun providesShelveRemoteStorage(
        shelveRemoteStorage: ShelveRemoteStorage
    ): ShelveStorage.Remote {
        return shelveRemoteStorage
    }

    @Provides
    @Singleton
    fun providesShelveLocalStorage(
        shelveLocalStorage: ShelveLocalStorage
    ): ShelveStorage.Local {
        return shelveLocalStorage
    }

    @Provides
    @Singleton
    fun providesShelveMemoeryStorage(
        shelveMemoryStorage: ShelveMemoryStorage
    ): ShelveStorage.Memory {
        return shelveMemoryStorage
    }
}
