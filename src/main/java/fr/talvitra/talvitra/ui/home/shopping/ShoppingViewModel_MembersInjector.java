/*
 * Fills four fields of a ShoppingViewModel from four providers stored at construction. Unlike the
 * fragment injectors, it goes through no base-class injector: injectMembers calls each provider's
 * get() once and writes every result straight into the view model's fields, in the order
 * repository, cacheRepository, shelveRepository, sharedPreferences. Each static inject method sets
 * one field on its own and needs no injector instance.
 */
package fr.talvitra.talvitra.ui.home.shopping;

import dagger.MembersInjector;

import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepository;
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
public final class ShoppingViewModel_MembersInjector implements MembersInjector<ShoppingViewModel> {
  // Only one FeedRepository provider is used here, so the view model gets exactly one repository
  // per injection.
  private final Provider<FeedRepository> repositoryProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  private final Provider<ShelveRepository> shelveRepositoryProvider;

  private final Provider<SharedPreferenceUtils> sharedPreferencesProvider;

  public ShoppingViewModel_MembersInjector(
      Provider<FeedRepository> repositoryProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ShelveRepository> shelveRepositoryProvider,
      Provider<SharedPreferenceUtils> sharedPreferencesProvider) {
    // Stored without null checks. A null provider only fails with NullPointerException when
    // injectMembers calls its get().
    this.repositoryProvider = repositoryProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.shelveRepositoryProvider = shelveRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<ShoppingViewModel> create(
      Provider<FeedRepository> repositoryProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ShelveRepository> shelveRepositoryProvider,
      Provider<SharedPreferenceUtils> sharedPreferencesProvider) {
    // Does the same as the constructor and returns the MembersInjector interface type.
    return new ShoppingViewModel_MembersInjector(repositoryProvider, cacheRepositoryProvider, shelveRepositoryProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ShoppingViewModel instance) {
    // All four fields are set in sequence with one get() each. Calling again overwrites them with
    // the providers' current results.
    injectRepository(instance, repositoryProvider.get());
    injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectShelveRepository(instance, shelveRepositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectRepository(ShoppingViewModel instance, FeedRepository repository) {
    // These setters assign fields directly, so repository, cacheRepository, shelveRepository and
    // sharedPreferences must be visible from this package and not private. A null instance throws
    // NullPointerException.
    instance.repository = repository;
  }

  public static void injectCacheRepository(ShoppingViewModel instance, CacheRepository cacheRepository) {
    instance.cacheRepository = cacheRepository;
  }

  public static void injectShelveRepository(ShoppingViewModel instance, ShelveRepository shelveRepository) {
    instance.shelveRepository = shelveRepository;
  }

  public static void injectSharedPreferences(ShoppingViewModel instance, SharedPreferenceUtils sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
