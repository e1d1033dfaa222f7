/*
 * Assembles a LocalRespository from a SessionLoggedInUseCase and a UserCaseKeyStore by calling
 * DomainModule.provideLocalRepository. Both inputs come from providers stored at construction and
 * are resolved on each get(). The factory holds no built repository, so repeated requests repeat
 * the module call.
 */
package fr.talvitra.talvitra.domain;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.talvitra.talvitra.repository.LocalRespository;
import fr.talvitra.talvitra.repository.SessionLoggedInUseCase;
import fr.talvitra.talvitra.repository.UserCaseKeyStore;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DomainModule_ProvideLocalRepositoryFactory implements Factory<LocalRespository> {
  private final DomainModule module;

  // Source of the session use case, queried on every get().
  private final Provider<SessionLoggedInUseCase> useCaseProvider;

  // Source of the key store, queried on every get() after useCaseProvider.
  private final Provider<UserCaseKeyStore> keyStoreProvider;

  public DomainModule_ProvideLocalRepositoryFactory(DomainModule module,
      Provider<SessionLoggedInUseCase> useCaseProvider,
      Provider<UserCaseKeyStore> keyStoreProvider) {
    this.module = module;
    this.useCaseProvider = useCaseProvider;
    this.keyStoreProvider = keyStoreProvider;
  }

  @Override
  public LocalRespository get() {
    // Java evaluates arguments left to right, so the use case is obtained before the key store. If
    // either provider throws, the module method is never reached.
    return provideLocalRepository(module, useCaseProvider.get(), keyStoreProvider.get());
  }

  public static DomainModule_ProvideLocalRepositoryFactory create(DomainModule module,
      Provider<SessionLoggedInUseCase> useCaseProvider,
      Provider<UserCaseKeyStore> keyStoreProvider) {
    return new DomainModule_ProvideLocalRepositoryFactory(module, useCaseProvider, keyStoreProvider);
  }

  public static LocalRespository provideLocalRepository(DomainModule instance,
      SessionLoggedInUseCase useCase, UserCaseKeyStore keyStore) {
    // A null repository from the module causes a NullPointerException here instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideLocalRepository(useCase, keyStore));
  }
}
