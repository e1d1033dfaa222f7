/*
 * Writes the dependencies of a SearchInShoppingFragment into its fields: five providers are stored
 * at construction, and each injectMembers call takes one value from every provider. The repository
 * and cache go first, through BaseFragment_MembersInjector's static setters. The preference
 * helper, a second feed repository and the progress dialog follow through this class's own static
 * setters. Because only providers are held, a repeated injection replaces each field with what the
 * providers return at that moment.
 */
package fr.talvitra.talvitra.ui.home.home.searchinkitchen;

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
public final class SearchInShoppingFragment_MembersInjector implements MembersInjector<SearchInShoppingFragment> {
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  private final Provider<SharedPreferenceUtils> sharedPreferencesProvider;

  // A second FeedRepository source, kept apart from repositoryParentProvider; the fragment's own
  // field and the one set through BaseFragment_MembersInjector share an instance only if the
  // binding's scope makes get() return the same object.
  private final Provider<FeedRepository> repositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  public SearchInShoppingFragment_MembersInjector(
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

  // Only forwards to the constructor, returning the injector typed as the MembersInjector
  // interface.
  public static MembersInjector<SearchInShoppingFragment> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<SharedPreferenceUtils> sharedPreferencesProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    return new SearchInShoppingFragment_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, sharedPreferencesProvider, repositoryProvider, progressBarDialogProvider);
  }

  @Override
  public void injectMembers(SearchInShoppingFragment instance) {
    BaseFragment_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
  }

  // Static, so it can set just this field on a fragment without an injector instance; the direct
  // write needs the field visible in this package.
  public static void injectSharedPreferences(SearchInShoppingFragment instance, SharedPreferenceUtils sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectRepository(SearchInShoppingFragment instance, FeedRepository repository) {
    instance.repository = repository;
  }

  public static void injectProgressBarDialog(SearchInShoppingFragment instance, ProgressBarDialog progressBarDialog) {
    instance.progressBarDialog = progressBarDialog;
  }
}
