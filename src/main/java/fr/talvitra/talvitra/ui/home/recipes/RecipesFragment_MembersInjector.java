/*
 * Fills the injectable fields of a RecipesFragment from six javax.inject Providers whenever Dagger
 * calls injectMembers. The providers are captured once, through the constructor or the create
 * factory, and each injection calls get() on every one of them. The two dependencies declared on
 * the base fragment are written first through BaseFragment_MembersInjector's static setters. The
 * four fields declared on RecipesFragment follow through the public static setters below, which
 * other code can also call to set a single field without building an injector.
 */
package fr.talvitra.talvitra.ui.home.recipes;

import dagger.MembersInjector;

import fr.talvitra.talvitra.domain.db.RecipeFilterDao;
import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.FeedRepository;
import fr.talvitra.talvitra.ui.BaseFragment_MembersInjector;
import fr.talvitra.talvitra.ui.ProgressBarDialog;
import fr.talvitra.talvitra.utils.SharedPreferenceUtils;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RecipesFragment_MembersInjector implements MembersInjector<RecipesFragment> {
  // Supplies the FeedRepository handed to BaseFragment_MembersInjector.injectRepositoryParent, not
  // a field of RecipesFragment itself.
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  private final Provider<RecipeFilterDao> recipeFilterDaoProvider;

  private final Provider<RecipeFragmentPresenter> presenterProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  private final Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider;

  public RecipesFragment_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<RecipeFilterDao> recipeFilterDaoProvider,
      Provider<RecipeFragmentPresenter> presenterProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.recipeFilterDaoProvider = recipeFilterDaoProvider;
    this.presenterProvider = presenterProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
    this.sharedPreferenceUtilsProvider = sharedPreferenceUtilsProvider;
  }

  // Static factory with the same effect as the constructor; all six provider types differ, so a
  // misordered call fails to compile.
  public static MembersInjector<RecipesFragment> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<RecipeFilterDao> recipeFilterDaoProvider,
      Provider<RecipeFragmentPresenter> presenterProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider) {
    return new RecipesFragment_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, recipeFilterDaoProvider, presenterProvider, progressBarDialogProvider, sharedPreferenceUtilsProvider);
  }

  // Calls get() once per provider on every call, in this order. If one get() throws, the fields
  // before it are already set and those after it stay untouched. No null check is made on instance
  // here.
  @Override
  public void injectMembers(RecipesFragment instance) {
    BaseFragment_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectRecipeFilterDao(instance, recipeFilterDaoProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
    injectSharedPreferenceUtils(instance, sharedPreferenceUtilsProvider.get());
  }

  // Assigns the field directly, so recipeFilterDao must be visible from this package; a null
  // argument is stored as is.
  public static void injectRecipeFilterDao(RecipesFragment instance, RecipeFilterDao recipeFilterDao) {
    instance.recipeFilterDao = recipeFilterDao;
  }

  public static void injectPresenter(RecipesFragment instance, RecipeFragmentPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectProgressBarDialog(RecipesFragment instance, ProgressBarDialog progressBarDialog) {
    instance.progressBarDialog = progressBarDialog;
  }

  public static void injectSharedPreferenceUtils(RecipesFragment instance, SharedPreferenceUtils sharedPreferenceUtils) {
    instance.sharedPreferenceUtils = sharedPreferenceUtils;
  }
}
