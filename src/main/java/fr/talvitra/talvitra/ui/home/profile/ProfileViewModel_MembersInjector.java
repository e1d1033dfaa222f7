/*
 * Fills the repository field of a ProfileViewModel through Dagger's MembersInjector. The one
 * FeedRepository provider is resolved only when injectMembers runs. The static injectRepository
 * sets that field directly, so it must be visible from this package.
 */
package fr.talvitra.talvitra.ui.home.profile;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.FeedRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProfileViewModel_MembersInjector implements MembersInjector<ProfileViewModel> {
  private final Provider<FeedRepository> repositoryProvider;

  public ProfileViewModel_MembersInjector(
      Provider<FeedRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ProfileViewModel> create(
      Provider<FeedRepository> repositoryProvider) {
    return new ProfileViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(ProfileViewModel instance) {
    // Resolved on each call, so injecting the same view model again asks the provider again.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(ProfileViewModel instance, FeedRepository repository) {
    instance.repository = repository;
  }
}
