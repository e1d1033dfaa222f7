/*
 * Binds ShelveMemoryStorage to the ShelveStorage.Memory type through StorageModule. get() resolves
 * the concrete storage and passes it to the module method, and a null result is rejected. The name
 * providesShelveMemoeryStorage appears in the class name, the static method and the module call,
 * so it must match the module method exactly.
 */
package fr.talvitra.talvitra.domain.repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.talvitra.talvitra.domain.repository.shelve.storage.ShelveMemoryStorage;
import fr.talvitra.talvitra.domain.repository.shelve.storage.ShelveStorage;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class StorageModule_ProvidesShelveMemoeryStorageFactory implements Factory<ShelveStorage.Memory> {
  private final StorageModule module;

  // The concrete memory storage has no dependencies of its own, as ShelveMemoryStorage_Factory
  // shows.
  private final Provider<ShelveMemoryStorage> shelveMemoryStorageProvider;

  public StorageModule_ProvidesShelveMemoeryStorageFactory(StorageModule module,
      Provider<ShelveMemoryStorage> shelveMemoryStorageProvider) {
    this.module = module;
    this.shelveMemoryStorageProvider = shelveMemoryStorageProvider;
  }

  @Override
  public ShelveStorage.Memory get() {
    return providesShelveMemoeryStorage(module, shelveMemoryStorageProvider.get());
  }

  public static StorageModule_ProvidesShelveMemoeryStorageFactory create(StorageModule module,
      Provider<ShelveMemoryStorage> shelveMemoryStorageProvider) {
    return new StorageModule_ProvidesShelveMemoeryStorageFactory(module, shelveMemoryStorageProvider);
  }

  public static ShelveStorage.Memory providesShelveMemoeryStorage(StorageModule instance,
      ShelveMemoryStorage shelveMemoryStorage) {
    // Throws if the module method returns null instead of letting null reach ShelveStorage.Memory
    // consumers.
    return Preconditions.checkNotNullFromProvides(instance.providesShelveMemoeryStorage(shelveMemoryStorage));
  }
}
