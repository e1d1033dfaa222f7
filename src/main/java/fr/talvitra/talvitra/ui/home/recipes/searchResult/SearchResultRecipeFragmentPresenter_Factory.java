/*
 * Builds SearchResultRecipeFragmentPresenter objects as a Dagger Factory. It holds two Providers,
 * one for the search-results use case and one for the home drag use case. get() resolves both and
 * hands them to newInstance, which calls the presenter constructor in that argument order.
 */
package fr.talvitra.talvitra.ui.home.recipes.searchResult;

import dagger.internal.Factory;

import fr.talvitra.talvitra.repository.HomeDragUseCase;
import fr.talvitra.talvitra.repository.SearchResultRecipesUseCase;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SearchResultRecipeFragmentPresenter_Factory implements Factory<SearchResultRecipeFragmentPresenter> {
  private final Provider<SearchResultRecipesUseCase> searchResultRecipesUseCaseProvider;

  private final Provider<HomeDragUseCase> homeDragUseCaseProvider;

  public SearchResultRecipeFragmentPresenter_Factory(
      Provider<SearchResultRecipesUseCase> searchResultRecipesUseCaseProvider,
      Provider<HomeDragUseCase> homeDragUseCaseProvider) {
    this.searchResultRecipesUseCaseProvider = searchResultRecipesUseCaseProvider;
    this.homeDragUseCaseProvider = homeDragUseCaseProvider;
  }

  // Resolves both providers and constructs a new presenter on every call; the factory keeps no
  // instance, so any reuse must come from whoever caches it.
  @Override
  public SearchResultRecipeFragmentPresenter get() {
    return newInstance(searchResultRecipesUseCaseProvider.get(), homeDragUseCaseProvider.get());
  }

  public static SearchResultRecipeFragmentPresenter_Factory create(
      Provider<SearchResultRecipesUseCase> searchResultRecipesUseCaseProvider,
      Provider<HomeDragUseCase> homeDragUseCaseProvider) {
    return new SearchResultRecipeFragmentPresenter_Factory(searchResultRecipesUseCaseProvider, homeDragUseCaseProvider);
  }

  // Static so a presenter can be made from ready values without providers. The argument order
  // follows the presenter constructor: search-results use case first, home drag use case second.
  public static SearchResultRecipeFragmentPresenter newInstance(
      SearchResultRecipesUseCase searchResultRecipesUseCase, HomeDragUseCase homeDragUseCase) {
    return new SearchResultRecipeFragmentPresenter(searchResultRecipesUseCase, homeDragUseCase);
  }
}
