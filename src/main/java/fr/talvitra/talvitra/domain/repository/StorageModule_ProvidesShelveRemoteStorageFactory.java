/*
 * Binds ShelveRemoteStorage to the ShelveStorage.Remote type through StorageModule. get() resolves
 * the concrete remote storage, then passes it with the module to the static method, which calls
 * the module's provides method and rejects a null result.
 */
package fr.talvitra.talvitra.domain.repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.talvitra.talvitra.domain.repository.shelve.storage.ShelveRemoteStorage;
import fr.talvitra.talvitra.domain.repository.shelve.storage.ShelveStorage;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class StorageModule_ProvidesShelveRemoteStorageFactory implements Factory<ShelveStorage.Remote> {
  private final StorageModule module;

  // The concrete type is constructed from a ShelveService and a Context, as
  // ShelveRemoteStorage_Factory shows, so both must be resolvable for this get() to succeed.
  private final Provider<ShelveRemoteStorage> shelveRemoteStorageProvider;

  public StorageModule_ProvidesShelveRemoteStorageFactory(StorageModule module,
      Provider<ShelveRemoteStorage> shelveRemoteStorageProvider) {
    this.module = module;
    this.shelveRemoteStorageProvider = shelveRemoteStorageProvider;
  }

  @Override
  public ShelveStorage.Remote get() {
    return providesShelveRemoteStorage(module, shelveRemoteStorageProvider.get());
  }

  public static StorageModule_ProvidesShelveRemoteStorageFactory create(StorageModule module,
      Provider<ShelveRemoteStorage> shelveRemoteStorageProvider) {
    return new StorageModule_ProvidesShelveRemoteStorageFactory(module, shelveRemoteStorageProvider);
  }

  public static ShelveStorage.Remote providesShelveRemoteStorage(StorageModule instance,
      ShelveRemoteStorage shelveRemoteStorage) {
    // A null from the module method throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.providesShelveRemoteStorage(shelveRemoteStorage));
  }
}
