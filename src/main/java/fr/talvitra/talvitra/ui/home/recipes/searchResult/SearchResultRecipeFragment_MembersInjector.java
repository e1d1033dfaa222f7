/*
 * Sets the dependency fields of a SearchResultRecipeFragment from four Providers given at
 * construction. On each injectMembers call, the two base-class fields go through
 * BaseFragment_MembersInjector first. Then the fragment's presenter and recipe filter DAO are
 * written directly. The presenter provider can be backed by
 * SearchResultRecipeFragmentPresenter_Factory, whose get() builds a new presenter per call.
 */
package fr.talvitra.talvitra.ui.home.recipes.searchResult;

import dagger.MembersInjector;

import fr.talvitra.talvitra.domain.db.RecipeFilterDao;
import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.FeedRepository;
import fr.talvitra.talvitra.ui.BaseFragment_MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SearchResultRecipeFragment_MembersInjector implements MembersInjector<SearchResultRecipeFragment> {
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  // Unlike the other recipe fragments, this one receives a presenter instead of its own
  // FeedRepository.
  private final Provider<SearchResultRecipeFragmentPresenter> presenterProvider;

  // Supplies the RecipeFilterDao from the database layer.
  private final Provider<RecipeFilterDao> recipeFilterDaoProvider;

  public SearchResultRecipeFragment_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<SearchResultRecipeFragmentPresenter> presenterProvider,
      Provider<RecipeFilterDao> recipeFilterDaoProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.presenterProvider = presenterProvider;
    this.recipeFilterDaoProvider = recipeFilterDaoProvider;
  }

  public static MembersInjector<SearchResultRecipeFragment> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<SearchResultRecipeFragmentPresenter> presenterProvider,
      Provider<RecipeFilterDao> recipeFilterDaoProvider) {
    return new SearchResultRecipeFragment_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, presenterProvider, recipeFilterDaoProvider);
  }

  // The order is base fields, then presenter, then DAO. Each get() runs here, so any failure while
  // building the presenter stops injection before the DAO field is set.
  @Override
  public void injectMembers(SearchResultRecipeFragment instance) {
    BaseFragment_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectRecipeFilterDao(instance, recipeFilterDaoProvider.get());
  }

  // A direct assignment, so presenter must stay visible from this package; a null value would be
  // stored unchecked.
  public static void injectPresenter(SearchResultRecipeFragment instance,
      SearchResultRecipeFragmentPresenter presenter) {
    instance.presenter = presenter;
  }

  // Same rule for recipeFilterDao: a package-visible field, written without a null check.
  public static void injectRecipeFilterDao(SearchResultRecipeFragment instance,
      RecipeFilterDao recipeFilterDao) {
    instance.recipeFilterDao = recipeFilterDao;
  }
}
