/*
 * Fills a HomeDragViewModel's five injected fields, each from its own provider; all five fields
 * are declared on the ViewModel itself, so no base-class injector is involved. Callers build the
 * injector with create or the constructor, then call injectMembers on an existing instance, so the
 * fields are filled after the ViewModel is constructed.
 */
package fr.talvitra.talvitra.ui.home.home;

import dagger.MembersInjector;

import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepository;
import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.FeedRepository;
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.KitchenColumnDataRepository;
import fr.talvitra.talvitra.utils.SharedPreferenceUtils;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HomeDragViewModel_MembersInjector implements MembersInjector<HomeDragViewModel> {
  // The five provider types are all distinct, so a misordered argument fails to compile.
  private final Provider<FeedRepository> repositoryProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  private final Provider<ShelveRepository> shelveRepositoryProvider;

  private final Provider<KitchenColumnDataRepository> kitchenColumnDataRepositoryProvider;

  private final Provider<SharedPreferenceUtils> sharedPreferencesProvider;

  // This keeps the providers and calls none of them here.
  public HomeDragViewModel_MembersInjector(
      Provider<FeedRepository> repositoryProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ShelveRepository> shelveRepositoryProvider,
      Provider<KitchenColumnDataRepository> kitchenColumnDataRepositoryProvider,
      Provider<SharedPreferenceUtils> sharedPreferencesProvider) {
    this.repositoryProvider = repositoryProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.shelveRepositoryProvider = shelveRepositoryProvider;
    this.kitchenColumnDataRepositoryProvider = kitchenColumnDataRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  // A static factory with the constructor's argument order.
  public static MembersInjector<HomeDragViewModel> create(
      Provider<FeedRepository> repositoryProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ShelveRepository> shelveRepositoryProvider,
      Provider<KitchenColumnDataRepository> kitchenColumnDataRepositoryProvider,
      Provider<SharedPreferenceUtils> sharedPreferencesProvider) {
    return new HomeDragViewModel_MembersInjector(repositoryProvider, cacheRepositoryProvider, shelveRepositoryProvider, kitchenColumnDataRepositoryProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(HomeDragViewModel instance) {
    // Each provider is asked once per call, so calling injectMembers twice can replace every field
    // with whatever the providers return the second time.
    injectRepository(instance, repositoryProvider.get());
    injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectShelveRepository(instance, shelveRepositoryProvider.get());
    injectKitchenColumnDataRepository(instance, kitchenColumnDataRepositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  // These public static writers assign the fields directly, so those five fields must stay
  // non-private; code can use them to set one dependency alone.
  public static void injectRepository(HomeDragViewModel instance, FeedRepository repository) {
    instance.repository = repository;
  }

  // Unlike the fragment and activity injectors, the cache repository here is the ViewModel's own
  // field, not a base-class one.
  public static void injectCacheRepository(HomeDragViewModel instance, CacheRepository cacheRepository) {
    instance.cacheRepository = cacheRepository;
  }

  public static void injectShelveRepository(HomeDragViewModel instance, ShelveRepository shelveRepository) {
    instance.shelveRepository = shelveRepository;
  }

  // This is the same repository type that HomeActivity receives through StartActivity's field.
  public static void injectKitchenColumnDataRepository(HomeDragViewModel instance, KitchenColumnDataRepository kitchenColumnDataRepository) {
    instance.kitchenColumnDataRepository = kitchenColumnDataRepository;
  }

  public static void injectSharedPreferences(HomeDragViewModel instance, SharedPreferenceUtils sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
