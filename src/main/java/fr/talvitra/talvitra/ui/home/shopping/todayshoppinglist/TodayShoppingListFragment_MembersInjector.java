/*
 * Fills the dependency fields of a TodayShoppingListFragment from four providers held since
 * construction. On each injectMembers call, every provider's get() is called once. The first
 * FeedRepository and the CacheRepository are handed to the base fragment's injector, and the
 * second FeedRepository and the ProgressBarDialog are written into the fragment's own fields. The
 * static inject methods each set one field and can be used without an injector.
 */
package fr.talvitra.talvitra.ui.home.shopping.todayshoppinglist;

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
public final class TodayShoppingListFragment_MembersInjector implements MembersInjector<TodayShoppingListFragment> {
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  // Supplies the fragment's own repository field, independent of repositoryParentProvider. Whether
  // the two FeedRepository fields share an object depends on how both providers are bound.
  private final Provider<FeedRepository> repositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  public TodayShoppingListFragment_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    // Nothing is null-checked. A null provider fails with NullPointerException only when
    // injectMembers calls its get().
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
  }

  public static MembersInjector<TodayShoppingListFragment> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    // Does the same as the constructor but is typed as the MembersInjector interface.
    return new TodayShoppingListFragment_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, repositoryProvider, progressBarDialogProvider);
  }

  @Override
  public void injectMembers(TodayShoppingListFragment instance) {
    // Inherited fields are set before the fragment's own. Another call overwrites all four fields
    // with the providers' current results.
    BaseFragment_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
  }

  public static void injectRepository(TodayShoppingListFragment instance, FeedRepository repository) {
    // Direct field write, so repository must not be private and must be visible from this package.
    // A null instance throws NullPointerException.
    instance.repository = repository;
  }

  public static void injectProgressBarDialog(TodayShoppingListFragment instance, ProgressBarDialog progressBarDialog) {
    instance.progressBarDialog = progressBarDialog;
  }
}
