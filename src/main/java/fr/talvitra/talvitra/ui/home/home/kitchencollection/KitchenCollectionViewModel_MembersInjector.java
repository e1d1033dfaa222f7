/*
 * Fills the three injected fields of a KitchenCollectionViewModel from Dagger providers: the feed
 * repository, the cache repository and the shared preference helper. The providers are stored at
 * construction and read only in injectMembers, which fetches one value from each and passes it to
 * the matching static setter. Each setter assigns exactly one field, so the fields can also be set
 * one at a time by code that already holds the values.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencollection;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.FeedRepository;
import fr.talvitra.talvitra.utils.SharedPreferenceUtils;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class KitchenCollectionViewModel_MembersInjector implements MembersInjector<KitchenCollectionViewModel> {
  private final Provider<FeedRepository> repositoryProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  private final Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider;

  public KitchenCollectionViewModel_MembersInjector(
      Provider<FeedRepository> repositoryProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.sharedPreferenceUtilsProvider = sharedPreferenceUtilsProvider;
  }

  public static MembersInjector<KitchenCollectionViewModel> create(
      Provider<FeedRepository> repositoryProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider) {
    return new KitchenCollectionViewModel_MembersInjector(repositoryProvider, cacheRepositoryProvider, sharedPreferenceUtilsProvider);
  }

  @Override
  public void injectMembers(KitchenCollectionViewModel instance) {
    // The three fields are set in this fixed order, and the view model has none of them before
    // this call returns.
    injectRepository(instance, repositoryProvider.get());
    injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectSharedPreferenceUtils(instance, sharedPreferenceUtilsProvider.get());
  }

  public static void injectRepository(KitchenCollectionViewModel instance, FeedRepository repository) {
    instance.repository = repository;
  }

  public static void injectCacheRepository(KitchenCollectionViewModel instance, CacheRepository cacheRepository) {
    instance.cacheRepository = cacheRepository;
  }

  public static void injectSharedPreferenceUtils(KitchenCollectionViewModel instance, SharedPreferenceUtils sharedPreferenceUtils) {
    // The field name and the type agree here, unlike the fragments that name the same helper
    // sharedPreferences.
    instance.sharedPreferenceUtils = sharedPreferenceUtils;
  }
}
