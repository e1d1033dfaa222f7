/*
 * Fills the dependency fields of a WelcomeActivity from nine providers, working down its hierarchy
 * from the top. injectMembers sets four fields through the BaseActivity_MembersInjector helpers
 * and two through StartActivity_MembersInjector's setters. The second step only compiles because a
 * WelcomeActivity is accepted where a StartActivity is expected. Finally it sets the three fields
 * WelcomeActivity declares, through the static setters below. Each value is whatever its
 * provider's get() returns at injection time.
 */
package fr.talvitra.talvitra.ui.welcome;

import dagger.MembersInjector;

import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepository;
import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.FeedRepository;
import fr.talvitra.talvitra.ui.BaseActivity_MembersInjector;
import fr.talvitra.talvitra.ui.ProgressBarDialog;
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.KitchenColumnDataRepository;
import fr.talvitra.talvitra.ui.splash.StartActivity_MembersInjector;
import fr.talvitra.talvitra.utils.SharedPreferenceUtils;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class WelcomeActivity_MembersInjector implements MembersInjector<WelcomeActivity> {
  // The first six providers mirror the ones StartActivity_MembersInjector keeps for the same
  // inherited fields; the last three serve the fields WelcomeActivity declares itself.
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogParentProvider;

  private final Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider;

  private final Provider<ShelveRepository> shelveRepositoryProvider;

  private final Provider<KitchenColumnDataRepository> kitchenColumnDataRepositoryProvider;

  private final Provider<FeedRepository> respositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  private final Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider;

  // Parameters are positional and some types repeat: FeedRepository, ProgressBarDialog and
  // SharedPreferenceUtils each appear twice, once for an inherited field and once for an own
  // field. The compiler does not catch a swap within such a pair.
  public WelcomeActivity_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogParentProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider,
      Provider<ShelveRepository> shelveRepositoryProvider,
      Provider<KitchenColumnDataRepository> kitchenColumnDataRepositoryProvider,
      Provider<FeedRepository> respositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.progressBarDialogParentProvider = progressBarDialogParentProvider;
    this.sharedPreferenceUtilsParentProvider = sharedPreferenceUtilsParentProvider;
    this.shelveRepositoryProvider = shelveRepositoryProvider;
    this.kitchenColumnDataRepositoryProvider = kitchenColumnDataRepositoryProvider;
    this.respositoryProvider = respositoryProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
    this.sharedPreferenceUtilsProvider = sharedPreferenceUtilsProvider;
  }

  // Forwards the nine providers to the constructor in the same order.
  public static MembersInjector<WelcomeActivity> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogParentProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider,
      Provider<ShelveRepository> shelveRepositoryProvider,
      Provider<KitchenColumnDataRepository> kitchenColumnDataRepositoryProvider,
      Provider<FeedRepository> respositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider) {
    return new WelcomeActivity_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, progressBarDialogParentProvider, sharedPreferenceUtilsParentProvider, shelveRepositoryProvider, kitchenColumnDataRepositoryProvider, respositoryProvider, progressBarDialogProvider, sharedPreferenceUtilsProvider);
  }

  @Override
  public void injectMembers(WelcomeActivity instance) {
    BaseActivity_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseActivity_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    BaseActivity_MembersInjector.injectProgressBarDialogParent(instance, progressBarDialogParentProvider.get());
    BaseActivity_MembersInjector.injectSharedPreferenceUtilsParent(instance, sharedPreferenceUtilsParentProvider.get());
    // Calls the setters of the class that declares these fields, so both activities share one
    // place where those fields are written.
    StartActivity_MembersInjector.injectShelveRepository(instance, shelveRepositoryProvider.get());
    StartActivity_MembersInjector.injectKitchenColumnDataRepository(instance, kitchenColumnDataRepositoryProvider.get());
    // This own FeedRepository field is filled by a separate get() from the inherited one set
    // above, so the two may or may not hold the same instance, depending on the binding.
    injectRespository(instance, respositoryProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
    injectSharedPreferenceUtils(instance, sharedPreferenceUtilsProvider.get());
  }

  // Writes the field directly, so it needs at least package visibility in WelcomeActivity; the
  // fields written by the next two setters need the same.
  public static void injectRespository(WelcomeActivity instance, FeedRepository respository) {
    instance.respository = respository;
  }

  public static void injectProgressBarDialog(WelcomeActivity instance, ProgressBarDialog progressBarDialog) {
    instance.progressBarDialog = progressBarDialog;
  }

  public static void injectSharedPreferenceUtils(WelcomeActivity instance, SharedPreferenceUtils sharedPreferenceUtils) {
    instance.sharedPreferenceUtils = sharedPreferenceUtils;
  }
}
