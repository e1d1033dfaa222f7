/*
 * Fills the dependency fields of a LoginKitchenPalActivity from six providers stored at
 * construction. On each injectMembers call, every provider's get() is called once. The
 * FeedRepository, CacheRepository, ProgressBarDialog and SharedPreferenceUtils results go through
 * the base activity's injector. The decorator and presenter are then written straight into the
 * activity's own fields. Unlike ShelvesActivity's injector, this one takes no second
 * FeedRepository or ProgressBarDialog for the subclass, so those types reach the activity only
 * through its inherited fields. The static inject methods set one field each and need no injector
 * instance.
 */
package fr.talvitra.talvitra.ui.loginkitchenpal;

import dagger.MembersInjector;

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
public final class LoginKitchenPalActivity_MembersInjector implements MembersInjector<LoginKitchenPalActivity> {
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogParentProvider;

  private final Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider;

  // The only providers specific to this activity, for its decorator and presenter. All the other
  // providers feed inherited base-activity fields.
  private final Provider<LoginKitchenPalActivityDecorator> decoratorProvider;

  private final Provider<LoginKitchenPalActivityPresenter> presenterProvider;

  public LoginKitchenPalActivity_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogParentProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider,
      Provider<LoginKitchenPalActivityDecorator> decoratorProvider,
      Provider<LoginKitchenPalActivityPresenter> presenterProvider) {
    // Stored as given with no null checks. A null provider throws NullPointerException only when
    // injectMembers reaches its get().
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.progressBarDialogParentProvider = progressBarDialogParentProvider;
    this.sharedPreferenceUtilsParentProvider = sharedPreferenceUtilsParentProvider;
    this.decoratorProvider = decoratorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoginKitchenPalActivity> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogParentProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider,
      Provider<LoginKitchenPalActivityDecorator> decoratorProvider,
      Provider<LoginKitchenPalActivityPresenter> presenterProvider) {
    // Does the same as the constructor and returns the MembersInjector interface type. Arguments
    // must follow the constructor's order, base-activity providers first.
    return new LoginKitchenPalActivity_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, progressBarDialogParentProvider, sharedPreferenceUtilsParentProvider, decoratorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(LoginKitchenPalActivity instance) {
    // All four inherited base-activity fields are set before the decorator and presenter. A
    // repeated call overwrites all six fields with the providers' current results.
    BaseActivity_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseActivity_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    BaseActivity_MembersInjector.injectProgressBarDialogParent(instance, progressBarDialogParentProvider.get());
    BaseActivity_MembersInjector.injectSharedPreferenceUtilsParent(instance, sharedPreferenceUtilsParentProvider.get());
    injectDecorator(instance, decoratorProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectDecorator(LoginKitchenPalActivity instance, LoginKitchenPalActivityDecorator decorator) {
    // The decorator and presenter setters assign fields directly, so both fields must be reachable
    // from this package and not private. A null instance throws NullPointerException.
    instance.decorator = decorator;
  }

  public static void injectPresenter(LoginKitchenPalActivity instance, LoginKitchenPalActivityPresenter presenter) {
    instance.presenter = presenter;
  }
}
