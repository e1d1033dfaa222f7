/*
 * Sets the repository field of a SplashViewModel from a single LocalRespository provider.
 * injectMembers calls get() once per injection and passes the result to the static setter, which
 * can also be called on its own.
 */
package fr.talvitra.talvitra.ui.splash;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.LocalRespository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SplashViewModel_MembersInjector implements MembersInjector<SplashViewModel> {
  private final Provider<LocalRespository> repositoryProvider;

  public SplashViewModel_MembersInjector(
      Provider<LocalRespository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<SplashViewModel> create(
      Provider<LocalRespository> repositoryProvider) {
    return new SplashViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(SplashViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  // Writes the field directly, so repository must be reachable from this package.
  public static void injectRepository(SplashViewModel instance, LocalRespository repository) {
    instance.repository = repository;
  }
}
