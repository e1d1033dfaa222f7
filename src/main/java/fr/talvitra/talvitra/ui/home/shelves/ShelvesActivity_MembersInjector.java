/*
 * Fills the dependency fields of a ShelvesActivity from eight providers kept since construction.
 * On each injectMembers call, every provider's get() is called once. The first four results go to
 * the base activity's injector, and the rest are written into the activity's own fields. Two pairs
 * of providers share a type, FeedRepository and ProgressBarDialog: one of each pair feeds the
 * inherited field and the other feeds the activity's own. The static inject methods each set one
 * field and need no injector instance.
 */
package fr.talvitra.talvitra.ui.home.shelves;

import dagger.MembersInjector;

import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepository;
import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.FeedRepository;
import fr.talvitra.talvitra.ui.BaseActivity_MembersInjector;
import fr.talvitra.talvitra.ui.ProgressBarDialog;
import fr.talvitra.talvitra.utils.SharedPreferenceUtils;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ShelvesActivity_MembersInjector implements MembersInjector<ShelvesActivity> {
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  // Supplies the inherited ProgressBarDialog field. progressBarDialogProvider supplies the
  // activity's own, and the two fields hold one dialog only if the providers' bindings return the
  // same object.
  private final Provider<ProgressBarDialog> progressBarDialogParentProvider;

  private final Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider;

  private final Provider<ShelvesPresenter> presenterProvider;

  private final Provider<ShelveRepository> repoProvider;

  // Separate from repositoryParentProvider, so the inherited FeedRepository field and this one are
  // filled by independent get() calls.
  private final Provider<FeedRepository> feedRepositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  public ShelvesActivity_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogParentProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider,
      Provider<ShelvesPresenter> presenterProvider,
      Provider<ShelveRepository> repoProvider,
      Provider<FeedRepository> feedRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    // Stored as given with no null checks. A null provider throws NullPointerException only when
    // injectMembers reaches its get().
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.progressBarDialogParentProvider = progressBarDialogParentProvider;
    this.sharedPreferenceUtilsParentProvider = sharedPreferenceUtilsParentProvider;
    this.presenterProvider = presenterProvider;
    this.repoProvider = repoProvider;
    this.feedRepositoryProvider = feedRepositoryProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
  }

  public static MembersInjector<ShelvesActivity> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogParentProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider,
      Provider<ShelvesPresenter> presenterProvider,
      Provider<ShelveRepository> repoProvider,
      Provider<FeedRepository> feedRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    // Does the same as the constructor and returns the MembersInjector interface type. The
    // argument order must match the constructor's, because the two FeedRepository parameters and
    // the two ProgressBarDialog parameters could be swapped without a compile error.
    return new ShelvesActivity_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, progressBarDialogParentProvider, sharedPreferenceUtilsParentProvider, presenterProvider, repoProvider, feedRepositoryProvider, progressBarDialogProvider);
  }

  @Override
  public void injectMembers(ShelvesActivity instance) {
    // The four inherited base-activity fields are set before the presenter, repo, feedRepository
    // and progressBarDialog fields. Calling again overwrites all eight fields with the providers'
    // current results.
    BaseActivity_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseActivity_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    BaseActivity_MembersInjector.injectProgressBarDialogParent(instance, progressBarDialogParentProvider.get());
    BaseActivity_MembersInjector.injectSharedPreferenceUtilsParent(instance, sharedPreferenceUtilsParentProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectRepo(instance, repoProvider.get());
    injectFeedRepository(instance, feedRepositoryProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
  }

  public static void injectPresenter(ShelvesActivity instance, ShelvesPresenter presenter) {
    // Each static setter writes its field directly, so presenter, repo, feedRepository and
    // progressBarDialog must be reachable from this package and not private. A null instance
    // throws NullPointerException.
    instance.presenter = presenter;
  }

  public static void injectRepo(ShelvesActivity instance, ShelveRepository repo) {
    instance.repo = repo;
  }

  public static void injectFeedRepository(ShelvesActivity instance, FeedRepository feedRepository) {
    instance.feedRepository = feedRepository;
  }

  public static void injectProgressBarDialog(ShelvesActivity instance, ProgressBarDialog progressBarDialog) {
    instance.progressBarDialog = progressBarDialog;
  }
}
