/*
 * Injects eight dependencies into a SearchFragment under Dagger's MembersInjector contract. The
 * constructor stores one Provider per field, and injectMembers calls get() on each exactly once
 * per fragment. The FeedRepository and CacheRepository for the base fragment go through
 * BaseFragment_MembersInjector, and the six fields declared on SearchFragment go through the
 * static setters here. Those setters assign fields directly, so the fields must be reachable from
 * this package, and they store whatever they receive, null included.
 */
package fr.talvitra.talvitra.ui.home.home.search;

import dagger.MembersInjector;

import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepository;
import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.FeedRepository;
import fr.talvitra.talvitra.ui.BaseFragment_MembersInjector;
import fr.talvitra.talvitra.ui.ProgressBarDialog;
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.KitchenColumnDataRepository;
import fr.talvitra.talvitra.utils.SharedPreferenceUtils;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  private final Provider<ShelveRepository> shelveRepositoryProvider;

  // Two SharedPreferenceUtils providers feed two separate fields, sharedPreferences and
  // sharedPreferenceUtils, and each is read by its own get() call; the two fields hold one object
  // only if the binding hands out the same object both times.
  private final Provider<SharedPreferenceUtils> sharedPreferencesProvider;

  private final Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider;

  private final Provider<FeedRepository> repositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  private final Provider<KitchenColumnDataRepository> kitchenColumnDataRepositoryProvider;

  // Arguments are matched by position, and several parameters share a type (two FeedRepository,
  // two SharedPreferenceUtils), so a swapped argument compiles but lands in the wrong field.
  public SearchFragment_MembersInjector(Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ShelveRepository> shelveRepositoryProvider,
      Provider<SharedPreferenceUtils> sharedPreferencesProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider,
      Provider<KitchenColumnDataRepository> kitchenColumnDataRepositoryProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.shelveRepositoryProvider = shelveRepositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.sharedPreferenceUtilsProvider = sharedPreferenceUtilsProvider;
    this.repositoryProvider = repositoryProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
    this.kitchenColumnDataRepositoryProvider = kitchenColumnDataRepositoryProvider;
  }

  public static MembersInjector<SearchFragment> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ShelveRepository> shelveRepositoryProvider,
      Provider<SharedPreferenceUtils> sharedPreferencesProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider,
      Provider<KitchenColumnDataRepository> kitchenColumnDataRepositoryProvider) {
    return new SearchFragment_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, shelveRepositoryProvider, sharedPreferencesProvider, sharedPreferenceUtilsProvider, repositoryProvider, progressBarDialogProvider, kitchenColumnDataRepositoryProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    BaseFragment_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectShelveRepository(instance, shelveRepositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSharedPreferenceUtils(instance, sharedPreferenceUtilsProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
    injectKitchenColumnDataRepository(instance, kitchenColumnDataRepositoryProvider.get());
  }

  public static void injectShelveRepository(SearchFragment instance,
      ShelveRepository shelveRepository) {
    instance.shelveRepository = shelveRepository;
  }

  public static void injectSharedPreferences(SearchFragment instance,
      SharedPreferenceUtils sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectSharedPreferenceUtils(SearchFragment instance,
      SharedPreferenceUtils sharedPreferenceUtils) {
    instance.sharedPreferenceUtils = sharedPreferenceUtils;
  }

  // Sets the fragment's own FeedRepository field, which is separate from the inherited one filled
  // by BaseFragment_MembersInjector.injectRepositoryParent.
  public static void injectRepository(SearchFragment instance, FeedRepository repository) {
    instance.repository = repository;
  }

  public static void injectProgressBarDialog(SearchFragment instance,
      ProgressBarDialog progressBarDialog) {
    instance.progressBarDialog = progressBarDialog;
  }

  // Last in the injectMembers sequence, so kitchenColumnDataRepository is written after every
  // other field has been set.
  public static void injectKitchenColumnDataRepository(SearchFragment instance,
      KitchenColumnDataRepository kitchenColumnDataRepository) {
    instance.kitchenColumnDataRepository = kitchenColumnDataRepository;
  }
}
