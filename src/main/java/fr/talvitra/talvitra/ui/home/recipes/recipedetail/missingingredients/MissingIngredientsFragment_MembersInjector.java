/*
 * Sets the dependency fields of a MissingIngredientsFragment, acting as a Dagger MembersInjector.
 * The four javax.inject Providers are given once, at construction. Each injectMembers call takes
 * one value from every provider and writes it straight into the fragment. The two fields handled
 * by BaseFragment_MembersInjector are set first, then the fragment's own repository and progress
 * bar dialog.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail.missingingredients;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.FeedRepository;
import fr.talvitra.talvitra.ui.BaseFragment_MembersInjector;
import fr.talvitra.talvitra.ui.ProgressBarDialog;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MissingIngredientsFragment_MembersInjector implements MembersInjector<MissingIngredientsFragment> {
  // Kept apart from repositoryProvider, so the base-class field and the fragment's own repository
  // field are each filled by their own get() call.
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  private final Provider<FeedRepository> repositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  public MissingIngredientsFragment_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
  }

  public static MembersInjector<MissingIngredientsFragment> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    return new MissingIngredientsFragment_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, repositoryProvider, progressBarDialogProvider);
  }

  // Every call asks each provider again, so whether a fragment gets a fresh or a shared object
  // depends on the providers, not on this class. Providers are stored without checks, so a null
  // one fails here rather than in the constructor.
  @Override
  public void injectMembers(MissingIngredientsFragment instance) {
    BaseFragment_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
  }

  // Assigns the field directly, so the fragment's repository field must stay visible from this
  // package. It is public static so callers holding a ready value can set this one field without a
  // provider.
  public static void injectRepository(MissingIngredientsFragment instance,
      FeedRepository repository) {
    instance.repository = repository;
  }

  public static void injectProgressBarDialog(MissingIngredientsFragment instance,
      ProgressBarDialog progressBarDialog) {
    instance.progressBarDialog = progressBarDialog;
  }
}
