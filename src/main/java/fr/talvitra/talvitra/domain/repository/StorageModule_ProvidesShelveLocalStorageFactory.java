/*
 * Binds ShelveLocalStorage to the ShelveStorage.Local type through StorageModule. get() resolves
 * the concrete storage, then the module method returns it as the interface, and a null result is
 * rejected.
 */
package fr.talvitra.talvitra.domain.repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.talvitra.talvitra.domain.repository.shelve.storage.ShelveLocalStorage;
import fr.talvitra.talvitra.domain.repository.shelve.storage.ShelveStorage;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class StorageModule_ProvidesShelveLocalStorageFactory implements Factory<ShelveStorage.Local> {
  private final StorageModule module;

  // Resolved on each get(). ShelveLocalStorage_Factory shows that the concrete type is built from
  // a ShelvesDao.
  private final Provider<ShelveLocalStorage> shelveLocalStorageProvider;

  public StorageModule_ProvidesShelveLocalStorageFactory(StorageModule module,
      Provider<ShelveLocalStorage> shelveLocalStorageProvider) {
    this.module = module;
    this.shelveLocalStorageProvider = shelveLocalStorageProvider;
  }

  @Override
  public ShelveStorage.Local get() {
    return providesShelveLocalStorage(module, shelveLocalStorageProvider.get());
  }

  public static StorageModule_ProvidesShelveLocalStorageFactory create(StorageModule module,
      Provider<ShelveLocalStorage> shelveLocalStorageProvider) {
    return new StorageModule_ProvidesShelveLocalStorageFactory(module, shelveLocalStorageProvider);
  }

  public static ShelveStorage.Local providesShelveLocalStorage(StorageModule instance,
      ShelveLocalStorage shelveLocalStorage) {
    // A null from the module's provides method throws here, so consumers of ShelveStorage.Local
    // never receive null.
    return Preconditions.checkNotNullFromProvides(instance.providesShelveLocalStorage(shelveLocalStorage));
  }
}
