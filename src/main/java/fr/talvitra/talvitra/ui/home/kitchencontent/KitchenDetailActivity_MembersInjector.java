/*
 * Fills the injected fields of a KitchenDetailActivity from eight providers stored by the
 * constructor, and each injectMembers call asks every provider once. The first four values (a feed
 * repository, the cache repository, a progress dialog and the preference helper) go through
 * BaseActivity_MembersInjector's static setters. The last four (another feed repository, another
 * progress dialog, the shelve repository and the kitchen column data repository) are written by
 * the setters below. Only providers are held, so injecting again overwrites all eight fields with
 * whatever the providers return then.
 */
package fr.talvitra.talvitra.ui.home.kitchencontent;

import dagger.MembersInjector;

import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepository;
import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.FeedRepository;
import fr.talvitra.talvitra.ui.BaseActivity_MembersInjector;
import fr.talvitra.talvitra.ui.ProgressBarDialog;
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.KitchenColumnDataRepository;
import fr.talvitra.talvitra.utils.SharedPreferenceUtils;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class KitchenDetailActivity_MembersInjector implements MembersInjector<KitchenDetailActivity> {
  // Feeds the repository passed to BaseActivity_MembersInjector; it is independent of
  // repositoryProvider, so the two fields share one FeedRepository only if the binding's scope
  // makes get() return the same object.
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  // Same pairing for the dialog: this one goes to BaseActivity_MembersInjector and
  // progressBarDialogProvider to the activity's own field, each through a separate get() call.
  private final Provider<ProgressBarDialog> progressBarDialogParentProvider;

  private final Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider;

  private final Provider<FeedRepository> repositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  private final Provider<ShelveRepository> shelveRepositoryProvider;

  private final Provider<KitchenColumnDataRepository> kitchenColumnDataRepositoryProvider;

  // Two pairs of parameters share a type, FeedRepository and ProgressBarDialog, so swapping either
  // pair still compiles; the order must match create and every caller.
  public KitchenDetailActivity_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogParentProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider,
      Provider<ShelveRepository> shelveRepositoryProvider,
      Provider<KitchenColumnDataRepository> kitchenColumnDataRepositoryProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.progressBarDialogParentProvider = progressBarDialogParentProvider;
    this.sharedPreferenceUtilsParentProvider = sharedPreferenceUtilsParentProvider;
    this.repositoryProvider = repositoryProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
    this.shelveRepositoryProvider = shelveRepositoryProvider;
    this.kitchenColumnDataRepositoryProvider = kitchenColumnDataRepositoryProvider;
  }

  public static MembersInjector<KitchenDetailActivity> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogParentProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider,
      Provider<ShelveRepository> shelveRepositoryProvider,
      Provider<KitchenColumnDataRepository> kitchenColumnDataRepositoryProvider) {
    return new KitchenDetailActivity_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, progressBarDialogParentProvider, sharedPreferenceUtilsParentProvider, repositoryProvider, progressBarDialogProvider, shelveRepositoryProvider, kitchenColumnDataRepositoryProvider);
  }

  @Override
  public void injectMembers(KitchenDetailActivity instance) {
    // The four base setters run before the activity's own, in constructor order, and each provider
    // is asked exactly once.
    BaseActivity_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseActivity_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    BaseActivity_MembersInjector.injectProgressBarDialogParent(instance, progressBarDialogParentProvider.get());
    BaseActivity_MembersInjector.injectSharedPreferenceUtilsParent(instance, sharedPreferenceUtilsParentProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
    injectShelveRepository(instance, shelveRepositoryProvider.get());
    injectKitchenColumnDataRepository(instance, kitchenColumnDataRepositoryProvider.get());
  }

  public static void injectRepository(KitchenDetailActivity instance, FeedRepository repository) {
    instance.repository = repository;
  }

  public static void injectProgressBarDialog(KitchenDetailActivity instance, ProgressBarDialog progressBarDialog) {
    instance.progressBarDialog = progressBarDialog;
  }

  // Static direct field writes like this one need the field visible in this package and no
  // injector instance.
  public static void injectShelveRepository(KitchenDetailActivity instance, ShelveRepository shelveRepository) {
    instance.shelveRepository = shelveRepository;
  }

  public static void injectKitchenColumnDataRepository(KitchenDetailActivity instance, KitchenColumnDataRepository kitchenColumnDataRepository) {
    instance.kitchenColumnDataRepository = kitchenColumnDataRepository;
  }
}
