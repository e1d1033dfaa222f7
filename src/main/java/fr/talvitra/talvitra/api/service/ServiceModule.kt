/*
 * Dagger module that supplies one singleton-scoped ShelveService, generated by the injected
 * Retrofit from the interface's annotations.
 */
package fr.talvitra.talvitra.api.service

import dagger.Module
import dagger.Provides

import fr.talvitra.talvitra.api.service.storage.ShelveService

import javax.inject.Singleton

import retrofit2.Retrofit

@Module
class ServiceModule {
    @Provides
    @Singleton
    fun providesStorageService(retrofit: Retrofit): ShelveService {
        return retrofit.create(ShelveService::class.java)
    }
}
