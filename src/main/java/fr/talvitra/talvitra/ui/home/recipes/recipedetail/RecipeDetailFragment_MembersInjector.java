/*
 * Injects a RecipeDetailFragment with five dependencies pulled from providers the injector keeps
 * for its lifetime. Each injectMembers call sets the base-fragment repository and cache first
 * through BaseFragment_MembersInjector. It then sets the fragment's sharedPreferenceUtils,
 * repository and progressBarDialog through the public static setters. Those setters write fields
 * directly and can be called on their own to replace one dependency.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail;

import dagger.MembersInjector;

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
public final class RecipeDetailFragment_MembersInjector implements MembersInjector<RecipeDetailFragment> {
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  private final Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider;

  // Feeds the fragment's own repository field, separately from repositoryParentProvider which
  // feeds the base-class one; both yield FeedRepository.
  private final Provider<FeedRepository> repositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  public RecipeDetailFragment_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.sharedPreferenceUtilsProvider = sharedPreferenceUtilsProvider;
    this.repositoryProvider = repositoryProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
  }

  // Parameters one and four share the type Provider<FeedRepository>; swapping them compiles but
  // crosses the base and subclass repository fields.
  public static MembersInjector<RecipeDetailFragment> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    return new RecipeDetailFragment_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, sharedPreferenceUtilsProvider, repositoryProvider, progressBarDialogProvider);
  }

  // Calls get() on all five providers in sequence each time, so a failing provider leaves the
  // fields after it unset. The instance is not null-checked here.
  @Override
  public void injectMembers(RecipeDetailFragment instance) {
    BaseFragment_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectSharedPreferenceUtils(instance, sharedPreferenceUtilsProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
  }

  // Assigns directly, so the field must be visible from this package; null passes through
  // unchecked.
  public static void injectSharedPreferenceUtils(RecipeDetailFragment instance, SharedPreferenceUtils sharedPreferenceUtils) {
    instance.sharedPreferenceUtils = sharedPreferenceUtils;
  }

  public static void injectRepository(RecipeDetailFragment instance, FeedRepository repository) {
    instance.repository = repository;
  }

  public static void injectProgressBarDialog(RecipeDetailFragment instance, ProgressBarDialog progressBarDialog) {
    instance.progressBarDialog = progressBarDialog;
  }
}
