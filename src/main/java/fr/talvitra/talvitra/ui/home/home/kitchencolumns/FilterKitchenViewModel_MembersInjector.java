/*
 * Sets the feed repository field of a FilterKitchenViewModel from one Dagger provider. The
 * provider is stored when the injector is built and read once per injectMembers call. Its value is
 * assigned to the view model's repository field through the static injectRepository, which can
 * also be called directly with a repository already in hand.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencolumns;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.FeedRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FilterKitchenViewModel_MembersInjector implements MembersInjector<FilterKitchenViewModel> {
  private final Provider<FeedRepository> repositoryProvider;

  public FilterKitchenViewModel_MembersInjector(
      Provider<FeedRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<FilterKitchenViewModel> create(
      Provider<FeedRepository> repositoryProvider) {
    return new FilterKitchenViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(FilterKitchenViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(FilterKitchenViewModel instance, FeedRepository repository) {
    instance.repository = repository;
  }
}
