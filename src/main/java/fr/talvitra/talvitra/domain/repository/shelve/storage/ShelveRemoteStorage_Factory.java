/*
 * Constructs ShelveRemoteStorage from a ShelveService and an Android Context, each supplied by its
 * own provider. get() resolves the service first and the context second, and newInstance passes
 * them to the constructor in that order. The result is the concrete type that
 * StorageModule_ProvidesShelveRemoteStorageFactory takes in to expose ShelveStorage.Remote.
 */
package fr.talvitra.talvitra.domain.repository.shelve.storage;

import android.content.Context;

import dagger.internal.Factory;

import fr.talvitra.talvitra.api.service.storage.ShelveService;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ShelveRemoteStorage_Factory implements Factory<ShelveRemoteStorage> {
  private final Provider<ShelveService> shelveServiceProvider;

  private final Provider<Context> contextProvider;

  public ShelveRemoteStorage_Factory(Provider<ShelveService> shelveServiceProvider,
      Provider<Context> contextProvider) {
    this.shelveServiceProvider = shelveServiceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ShelveRemoteStorage get() {
    return newInstance(shelveServiceProvider.get(), contextProvider.get());
  }

  public static ShelveRemoteStorage_Factory create(Provider<ShelveService> shelveServiceProvider,
      Provider<Context> contextProvider) {
    return new ShelveRemoteStorage_Factory(shelveServiceProvider, contextProvider);
  }

  // Parameters are service then context, in the same order as the ShelveRemoteStorage constructor.
  public static ShelveRemoteStorage newInstance(ShelveService shelveService, Context context) {
    return new ShelveRemoteStorage(shelveService, context);
  }
}
