/*
 * Assembles a ShelveRepositoryImpl from four dependencies: remote, local and in-memory shelve
 * storage, plus local shelve order storage. Each get() resolves all four providers and calls the
 * static provision method, which forwards them to RepositoryModule.providesShelveRepositoryImpl
 * and rejects a null result. ShelveRepositoryImpl is also the type that
 * RepositoryModule_ProvidesShelveRepositoryFactory takes in to expose ShelveRepository.
 */
package fr.talvitra.talvitra.domain.repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepositoryImpl;
import fr.talvitra.talvitra.domain.repository.shelve.storage.ShelveOrderLocalStorage;
import fr.talvitra.talvitra.domain.repository.shelve.storage.ShelveStorage;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class RepositoryModule_ProvidesShelveRepositoryImplFactory implements Factory<ShelveRepositoryImpl> {
  private final RepositoryModule module;

  // Remote, local and memory storage are requested through the ShelveStorage nested types, which
  // are the types the StorageModule factories produce.
  private final Provider<ShelveStorage.Remote> remoteProvider;

  private final Provider<ShelveStorage.Local> localProvider;

  private final Provider<ShelveStorage.Memory> memoryProvider;

  // Order storage is requested as the concrete ShelveOrderLocalStorage, not through a
  // ShelveStorage type.
  private final Provider<ShelveOrderLocalStorage> shelveOrderLocalStorageProvider;

  public RepositoryModule_ProvidesShelveRepositoryImplFactory(RepositoryModule module,
      Provider<ShelveStorage.Remote> remoteProvider, Provider<ShelveStorage.Local> localProvider,
      Provider<ShelveStorage.Memory> memoryProvider,
      Provider<ShelveOrderLocalStorage> shelveOrderLocalStorageProvider) {
    this.module = module;
    this.remoteProvider = remoteProvider;
    this.localProvider = localProvider;
    this.memoryProvider = memoryProvider;
    this.shelveOrderLocalStorageProvider = shelveOrderLocalStorageProvider;
  }

  @Override
  public ShelveRepositoryImpl get() {
    // Java evaluates these arguments left to right, so the providers run in the order remote,
    // local, memory, order storage. An exception from an earlier provider means the later ones are
    // never called. The order must also match the module method's parameter order.
    return providesShelveRepositoryImpl(module, remoteProvider.get(), localProvider.get(), memoryProvider.get(), shelveOrderLocalStorageProvider.get());
  }

  public static RepositoryModule_ProvidesShelveRepositoryImplFactory create(RepositoryModule module,
      Provider<ShelveStorage.Remote> remoteProvider, Provider<ShelveStorage.Local> localProvider,
      Provider<ShelveStorage.Memory> memoryProvider,
      Provider<ShelveOrderLocalStorage> shelveOrderLocalStorageProvider) {
    return new RepositoryModule_ProvidesShelveRepositoryImplFactory(module, remoteProvider, localProvider, memoryProvider, shelveOrderLocalStorageProvider);
  }

  public static ShelveRepositoryImpl providesShelveRepositoryImpl(RepositoryModule instance,
      ShelveStorage.Remote remote, ShelveStorage.Local local, ShelveStorage.Memory memory,
      ShelveOrderLocalStorage shelveOrderLocalStorage) {
    return Preconditions.checkNotNullFromProvides(instance.providesShelveRepositoryImpl(remote, local, memory, shelveOrderLocalStorage));
  }
}
