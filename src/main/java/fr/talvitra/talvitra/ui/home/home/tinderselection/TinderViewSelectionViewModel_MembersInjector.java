/*
 * Sets the single FeedRepository field of a TinderViewSelectionViewModel from one provider; every
 * injectMembers call takes a new get() result and overwrites the field, and the static
 * injectRepository lets that one field be set without an injector instance.
 */
package fr.talvitra.talvitra.ui.home.home.tinderselection;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.FeedRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TinderViewSelectionViewModel_MembersInjector implements MembersInjector<TinderViewSelectionViewModel> {
  private final Provider<FeedRepository> repositoryProvider;

  public TinderViewSelectionViewModel_MembersInjector(
      Provider<FeedRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<TinderViewSelectionViewModel> create(
      Provider<FeedRepository> repositoryProvider) {
    return new TinderViewSelectionViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(TinderViewSelectionViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  // Direct write, so the field cannot be private to the view model.
  public static void injectRepository(TinderViewSelectionViewModel instance, FeedRepository repository) {
    instance.repository = repository;
  }
}
