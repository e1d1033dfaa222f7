/*
 * Turns a ShelveRepositoryImpl into the ShelveRepository interface that RepositoryModule exposes.
 * get() first obtains the implementation from its provider, then hands it with the module to
 * providesShelveRepository, which calls the module method and rejects a null result. The
 * implementation therefore has to be resolvable before this interface binding can be built.
 */
package fr.talvitra.talvitra.domain.repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepository;
import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepositoryImpl;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class RepositoryModule_ProvidesShelveRepositoryFactory implements Factory<ShelveRepository> {
  private final RepositoryModule module;

  // Queried on every get(), so whether callers share one implementation depends on how this
  // provider is scoped.
  private final Provider<ShelveRepositoryImpl> shelveRepositoryImplProvider;

  public RepositoryModule_ProvidesShelveRepositoryFactory(RepositoryModule module,
      Provider<ShelveRepositoryImpl> shelveRepositoryImplProvider) {
    this.module = module;
    this.shelveRepositoryImplProvider = shelveRepositoryImplProvider;
  }

  @Override
  public ShelveRepository get() {
    return providesShelveRepository(module, shelveRepositoryImplProvider.get());
  }

  public static RepositoryModule_ProvidesShelveRepositoryFactory create(RepositoryModule module,
      Provider<ShelveRepositoryImpl> shelveRepositoryImplProvider) {
    return new RepositoryModule_ProvidesShelveRepositoryFactory(module, shelveRepositoryImplProvider);
  }

  public static ShelveRepository providesShelveRepository(RepositoryModule instance,
      ShelveRepositoryImpl shelveRepositoryImpl) {
    // A null return from the module method raises an exception here rather than being injected as
    // a ShelveRepository.
    return Preconditions.checkNotNullFromProvides(instance.providesShelveRepository(shelveRepositoryImpl));
  }
}
