/*
 * Fills the dependency fields of an UpdateKitchenQuantityFragment from four providers that are
 * kept from construction onward. On each injectMembers call, every provider's get() is called
 * once. The first two results go to the base fragment's injector, and the last two are written
 * straight into the fragment's own fields. The static inject methods each set one field and need
 * no injector instance.
 */
package fr.talvitra.talvitra.ui.home.recipes.updatekitchen;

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
public final class UpdateKitchenQuantityFragment_MembersInjector implements MembersInjector<UpdateKitchenQuantityFragment> {
  // Supplies the field inherited from the base fragment. It is a separate provider from
  // feedRepositoryProvider, so whether both fields end up with the same FeedRepository depends on
  // how the two providers are bound, not on this class.
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  private final Provider<FeedRepository> feedRepositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  public UpdateKitchenQuantityFragment_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<FeedRepository> feedRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    // Providers are stored without a null check, so a null provider only shows up as a
    // NullPointerException once injectMembers calls its get().
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.feedRepositoryProvider = feedRepositoryProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
  }

  public static MembersInjector<UpdateKitchenQuantityFragment> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<FeedRepository> feedRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    // Does the same as the constructor but returns the MembersInjector interface type, so callers
    // depend only on that interface.
    return new UpdateKitchenQuantityFragment_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, feedRepositoryProvider, progressBarDialogProvider);
  }

  @Override
  public void injectMembers(UpdateKitchenQuantityFragment instance) {
    // Inherited base-fragment fields are set before the fragment's own. A second call replaces
    // every field with whatever the providers return at that time.
    BaseFragment_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectFeedRepository(instance, feedRepositoryProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
  }

  public static void injectFeedRepository(UpdateKitchenQuantityFragment instance, FeedRepository feedRepository) {
    // Writes the field directly, so it must not be private and must be reachable from this
    // package. A null instance throws NullPointerException here.
    instance.feedRepository = feedRepository;
  }

  public static void injectProgressBarDialog(UpdateKitchenQuantityFragment instance, ProgressBarDialog progressBarDialog) {
    instance.progressBarDialog = progressBarDialog;
  }
}
