/*
 * Sets the single repository field of a LoginKitchenPalViewModel from one FeedRepository provider,
 * calling its get() once per injectMembers call.
 */
package fr.talvitra.talvitra.ui.loginkitchenpal;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.FeedRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoginKitchenPalViewModel_MembersInjector implements MembersInjector<LoginKitchenPalViewModel> {
  private final Provider<FeedRepository> repositoryProvider;

  public LoginKitchenPalViewModel_MembersInjector(
      Provider<FeedRepository> repositoryProvider) {
    // Stored without a null check. A null provider throws NullPointerException when injectMembers
    // calls its get().
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<LoginKitchenPalViewModel> create(
      Provider<FeedRepository> repositoryProvider) {
    return new LoginKitchenPalViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(LoginKitchenPalViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(LoginKitchenPalViewModel instance, FeedRepository repository) {
    // Writes the field directly, so repository must not be private and must be visible from this
    // package. A null instance throws NullPointerException.
    instance.repository = repository;
  }
}
