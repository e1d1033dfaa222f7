/*
 * Sets the dependency fields of a SmartRecordsRecipesFragment, acting as a Dagger MembersInjector.
 * Four Providers are captured once. Each injectMembers call draws one value from each provider,
 * passes the parent repository and cache repository to BaseFragment_MembersInjector, and then
 * writes the fragment's own repository and progress bar dialog.
 */
package fr.talvitra.talvitra.ui.home.recipes.smartrecords;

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
public final class SmartRecordsRecipesFragment_MembersInjector implements MembersInjector<SmartRecordsRecipesFragment> {
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  // A second FeedRepository provider, separate from repositoryParentProvider, so the subclass
  // field and the base field are resolved by separate calls.
  private final Provider<FeedRepository> repositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  public SmartRecordsRecipesFragment_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
  }

  public static MembersInjector<SmartRecordsRecipesFragment> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    return new SmartRecordsRecipesFragment_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, repositoryProvider, progressBarDialogProvider);
  }

  // Providers are consulted on every call rather than once, so the objects received depend on each
  // provider's own caching.
  @Override
  public void injectMembers(SmartRecordsRecipesFragment instance) {
    BaseFragment_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
  }

  // Public static so a test or other caller can set this field directly; the field must not become
  // private.
  public static void injectRepository(SmartRecordsRecipesFragment instance,
      FeedRepository repository) {
    instance.repository = repository;
  }

  // Stores the given dialog unchanged, with no null check.
  public static void injectProgressBarDialog(SmartRecordsRecipesFragment instance,
      ProgressBarDialog progressBarDialog) {
    instance.progressBarDialog = progressBarDialog;
  }
}
