/*
 * Populates a SelectedSearchShoppingItemsFragment with its dependencies: the five providers given
 * to the constructor are queried once each per injectMembers call, and their results are stored in
 * the fragment. The feed repository and cache repository are set through
 * BaseFragment_MembersInjector. The preference helper, a further feed repository and the progress
 * dialog are set through the setters at the bottom of this class. Only providers are kept, so
 * re-injecting overwrites every field with what the providers then return.
 */
package fr.talvitra.talvitra.ui.home.home.selectedingredient;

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
public final class SelectedSearchShoppingItemsFragment_MembersInjector implements MembersInjector<SelectedSearchShoppingItemsFragment> {
  // Distinct from repositoryProvider though of the same type; the two fields end up sharing one
  // object only if the FeedRepository binding's scope makes get() return it.
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  private final Provider<SharedPreferenceUtils> sharedPreferencesProvider;

  private final Provider<FeedRepository> repositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  public SelectedSearchShoppingItemsFragment_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<SharedPreferenceUtils> sharedPreferencesProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.repositoryProvider = repositoryProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
  }

  // Plain factory that forwards its arguments to the constructor in the same order, exposed as
  // MembersInjector.
  public static MembersInjector<SelectedSearchShoppingItemsFragment> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<SharedPreferenceUtils> sharedPreferencesProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    return new SelectedSearchShoppingItemsFragment_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, sharedPreferencesProvider, repositoryProvider, progressBarDialogProvider);
  }

  @Override
  public void injectMembers(SelectedSearchShoppingItemsFragment instance) {
    // Base setters run first, then this class's own, in the order the providers were passed in.
    BaseFragment_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
  }

  public static void injectSharedPreferences(SelectedSearchShoppingItemsFragment instance, SharedPreferenceUtils sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectRepository(SelectedSearchShoppingItemsFragment instance, FeedRepository repository) {
    instance.repository = repository;
  }

  // Static so a single field can be set without building an injector; the direct assignment needs
  // the field visible in this package.
  public static void injectProgressBarDialog(SelectedSearchShoppingItemsFragment instance, ProgressBarDialog progressBarDialog) {
    instance.progressBarDialog = progressBarDialog;
  }
}
