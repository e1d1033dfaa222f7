/*
 * Fills a SearchShoppingFragment's injected fields under Dagger's MembersInjector contract. Six
 * Providers are captured at construction, and each injectMembers call asks every provider once.
 * The repository and cache go through BaseFragment_MembersInjector to the base fragment's fields.
 * The remaining four values are assigned by the static setters below, in the order the fields are
 * declared.
 */
package fr.talvitra.talvitra.ui.home.home.search;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.FeedRepository;
import fr.talvitra.talvitra.ui.BaseFragment_MembersInjector;
import fr.talvitra.talvitra.ui.ProgressBarDialog;
import fr.talvitra.talvitra.utils.SharedPreferenceUtils;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SearchShoppingFragment_MembersInjector implements MembersInjector<SearchShoppingFragment> {
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  // sharedPreferencesProvider and sharedPreferenceUtilsProvider have the same type but target
  // different fields, and each gets its own get() call.
  private final Provider<SharedPreferenceUtils> sharedPreferencesProvider;

  private final Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider;

  private final Provider<FeedRepository> repositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  public SearchShoppingFragment_MembersInjector(Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<SharedPreferenceUtils> sharedPreferencesProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.sharedPreferenceUtilsProvider = sharedPreferenceUtilsProvider;
    this.repositoryProvider = repositoryProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
  }

  // Forwards its arguments to the constructor in the same order; because pairs of parameters share
  // a type, the compiler cannot catch a swapped argument.
  public static MembersInjector<SearchShoppingFragment> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<SharedPreferenceUtils> sharedPreferencesProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    return new SearchShoppingFragment_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, sharedPreferencesProvider, sharedPreferenceUtilsProvider, repositoryProvider, progressBarDialogProvider);
  }

  @Override
  public void injectMembers(SearchShoppingFragment instance) {
    // The base fragment's repository and cache are set before this fragment's own fields are
    // written; a throwing provider stops the remaining assignments.
    BaseFragment_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferenceUtils(instance, sharedPreferenceUtilsProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
  }

  // These setters assign the value without any check and can be called on their own to set one
  // field without going through the providers.
  public static void injectSharedPreferences(SearchShoppingFragment instance,
      SharedPreferenceUtils sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectSharedPreferenceUtils(SearchShoppingFragment instance,
      SharedPreferenceUtils sharedPreferenceUtils) {
    instance.sharedPreferenceUtils = sharedPreferenceUtils;
  }

  public static void injectRepository(SearchShoppingFragment instance, FeedRepository repository) {
    instance.repository = repository;
  }

  public static void injectProgressBarDialog(SearchShoppingFragment instance,
      ProgressBarDialog progressBarDialog) {
    instance.progressBarDialog = progressBarDialog;
  }
}
