/*
 * Fills the dependency fields of a SelectedScanHistoryItemsFragment under Dagger's MembersInjector
 * contract. Five Providers are kept from construction, and injectMembers calls get() on each once
 * per fragment. The two fields declared on the base fragment are set through
 * BaseFragment_MembersInjector. The fragment's own three fields are set by the static setters
 * here, which write to them directly, so those fields must be visible inside this package.
 */
package fr.talvitra.talvitra.ui.home.home.ml.scanhistory.addscanhistoryitems;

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
public final class SelectedScanHistoryItemsFragment_MembersInjector implements MembersInjector<SelectedScanHistoryItemsFragment> {
  // Feeds the FeedRepository field that the base fragment owns, while repositoryProvider below
  // feeds this fragment's own field; each is read by its own get() call.
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  private final Provider<SharedPreferenceUtils> sharedPreferencesProvider;

  private final Provider<FeedRepository> repositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  public SelectedScanHistoryItemsFragment_MembersInjector(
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

  // Only forwards to the constructor, so arguments must keep its order; the two FeedRepository
  // providers share a type, so swapping them would still compile.
  public static MembersInjector<SelectedScanHistoryItemsFragment> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<SharedPreferenceUtils> sharedPreferencesProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    return new SelectedScanHistoryItemsFragment_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, sharedPreferencesProvider, repositoryProvider, progressBarDialogProvider);
  }

  @Override
  public void injectMembers(SelectedScanHistoryItemsFragment instance) {
    // Base-class fields are filled before this fragment's own fields; if a provider throws, the
    // assignments after it do not run and those fields keep their defaults.
    BaseFragment_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
  }

  // Each static setter stores the value it is given with no check, so a null argument is stored as
  // null.
  public static void injectSharedPreferences(SelectedScanHistoryItemsFragment instance,
      SharedPreferenceUtils sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectRepository(SelectedScanHistoryItemsFragment instance,
      FeedRepository repository) {
    instance.repository = repository;
  }

  public static void injectProgressBarDialog(SelectedScanHistoryItemsFragment instance,
      ProgressBarDialog progressBarDialog) {
    instance.progressBarDialog = progressBarDialog;
  }
}
