/*
 * Supplies a ShelveService. get() takes a Retrofit from retrofitProvider and passes it to the
 * stored ServiceModule's providesStorageService, and checkNotNullFromProvides rejects a null
 * service. The Retrofit used, and so the client behind it, is whatever the caller wired into
 * create().
 */
package fr.talvitra.talvitra.api.service;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.talvitra.talvitra.api.service.storage.ShelveService;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvidesStorageServiceFactory implements Factory<ShelveService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvidesStorageServiceFactory(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ShelveService get() {
    // Retrofit is fetched per call and is not cached by this factory.
    return providesStorageService(module, retrofitProvider.get());
  }

  public static ServiceModule_ProvidesStorageServiceFactory create(ServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvidesStorageServiceFactory(module, retrofitProvider);
  }

  public static ShelveService providesStorageService(ServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.providesStorageService(retrofit));
  }
}
