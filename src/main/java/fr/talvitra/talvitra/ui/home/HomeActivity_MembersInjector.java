/*
 * Fills a HomeActivity's injected fields across three class levels: four go to BaseActivity
 * fields, two to StartActivity fields, and three to HomeActivity's own fields. StartActivity is a
 * supertype of HomeActivity, since its injector's methods accept this instance. The nine providers
 * are each asked once per injectMembers call, in the constructor's argument order.
 */
package fr.talvitra.talvitra.ui.home;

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
public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  // The first four providers feed BaseActivity's fields, the next two feed StartActivity's, and
  // the last three feed HomeActivity's.
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogParentProvider;

  private final Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider;

  private final Provider<ShelveRepository> shelveRepositoryProvider;

  private final Provider<KitchenColumnDataRepository> kitchenColumnDataRepositoryProvider;

  // SharedPreferenceUtils, FeedRepository and ProgressBarDialog each have two providers, one for
  // the inherited field and one for HomeActivity's own; whether both fields get the same object
  // depends on how the providers are bound.
  private final Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider;

  private final Provider<FeedRepository> repositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  // This only stores the nine providers; nothing is obtained until injectMembers runs.
  public HomeActivity_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogParentProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider,
      Provider<ShelveRepository> shelveRepositoryProvider,
      Provider<KitchenColumnDataRepository> kitchenColumnDataRepositoryProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.progressBarDialogParentProvider = progressBarDialogParentProvider;
    this.sharedPreferenceUtilsParentProvider = sharedPreferenceUtilsParentProvider;
    this.shelveRepositoryProvider = shelveRepositoryProvider;
    this.kitchenColumnDataRepositoryProvider = kitchenColumnDataRepositoryProvider;
    this.sharedPreferenceUtilsProvider = sharedPreferenceUtilsProvider;
    this.repositoryProvider = repositoryProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
  }

  // Arguments share types in three pairs, so swapping two of the same type would still compile but
  // fill the wrong field; keep this order equal to the constructor's.
  public static MembersInjector<HomeActivity> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogParentProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider,
      Provider<ShelveRepository> shelveRepositoryProvider,
      Provider<KitchenColumnDataRepository> kitchenColumnDataRepositoryProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    return new HomeActivity_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, progressBarDialogParentProvider, sharedPreferenceUtilsParentProvider, shelveRepositoryProvider, kitchenColumnDataRepositoryProvider, sharedPreferenceUtilsProvider, repositoryProvider, progressBarDialogProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // Superclass fields are set before subclass fields, with BaseActivity first and then
    // StartActivity.
    BaseActivity_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseActivity_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    BaseActivity_MembersInjector.injectProgressBarDialogParent(instance, progressBarDialogParentProvider.get());
    BaseActivity_MembersInjector.injectSharedPreferenceUtilsParent(instance, sharedPreferenceUtilsParentProvider.get());
    // StartActivity's injector is used because these fields are declared there and HomeActivity
    // inherits them.
    StartActivity_MembersInjector.injectShelveRepository(instance, shelveRepositoryProvider.get());
    StartActivity_MembersInjector.injectKitchenColumnDataRepository(instance, kitchenColumnDataRepositoryProvider.get());
    // These are HomeActivity's own fields, set through the static methods below.
    injectSharedPreferenceUtils(instance, sharedPreferenceUtilsProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
  }

  // These static helpers write the fields directly, so the three HomeActivity fields must stay
  // non-private; other code can also call them without an injector.
  public static void injectSharedPreferenceUtils(HomeActivity instance, SharedPreferenceUtils sharedPreferenceUtils) {
    instance.sharedPreferenceUtils = sharedPreferenceUtils;
  }

  // This is separate from the BaseActivity field set by injectRepositoryParent, though both take a
  // FeedRepository.
  public static void injectRepository(HomeActivity instance, FeedRepository repository) {
    instance.repository = repository;
  }

  // This is likewise separate from the BaseActivity field set by injectProgressBarDialogParent.
  public static void injectProgressBarDialog(HomeActivity instance, ProgressBarDialog progressBarDialog) {
    instance.progressBarDialog = progressBarDialog;
  }
}
