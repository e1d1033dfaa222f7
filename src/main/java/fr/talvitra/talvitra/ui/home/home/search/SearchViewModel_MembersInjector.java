/*
 * Sets the single FeedRepository field of a SearchViewModel under Dagger's MembersInjector
 * contract: injectMembers fetches one value from the stored provider per call and passes it to
 * injectRepository, which assigns it directly to the field.
 */
package fr.talvitra.talvitra.ui.home.home.search;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.FeedRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SearchViewModel_MembersInjector implements MembersInjector<SearchViewModel> {
  private final Provider<FeedRepository> repositoryProvider;

  public SearchViewModel_MembersInjector(Provider<FeedRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<SearchViewModel> create(
      Provider<FeedRepository> repositoryProvider) {
    return new SearchViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(SearchViewModel instance) {
    // A fresh get() is made on every injectMembers call.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(SearchViewModel instance, FeedRepository repository) {
    instance.repository = repository;
  }
}
