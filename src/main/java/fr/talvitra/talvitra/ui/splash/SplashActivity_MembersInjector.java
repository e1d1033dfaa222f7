/*
 * Fills the dependency fields of a SplashActivity from eight Provider objects handed in at
 * construction. injectMembers first sets the four fields declared higher up the activity's
 * hierarchy, through the BaseActivity_MembersInjector helpers. It then sets the four fields
 * SplashActivity declares itself, each through a static one-line setter that other code can also
 * call to set a single field. Every value is taken by calling get() on its provider at injection
 * time, so what the activity ends up holding depends on how each provider is bound.
 */
package fr.talvitra.talvitra.ui.splash;

import dagger.MembersInjector;

import fr.talvitra.talvitra.navigation.Navigator;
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
public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  // Two FeedRepository providers are kept. This one feeds the inherited field and
  // respositoryProvider feeds the activity's own field, so the two fields are filled by separate
  // get() calls.
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogParentProvider;

  private final Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider;

  private final Provider<FeedRepository> respositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  private final Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider;

  private final Provider<Navigator> navigatorParentProvider;

  // Arguments are positional, and several share a type: FeedRepository, ProgressBarDialog and
  // SharedPreferenceUtils each appear twice. Swapping two of the same type still compiles but puts
  // each value in the other field.
  public SplashActivity_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogParentProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider,
      Provider<FeedRepository> respositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider,
      Provider<Navigator> navigatorParentProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.progressBarDialogParentProvider = progressBarDialogParentProvider;
    this.sharedPreferenceUtilsParentProvider = sharedPreferenceUtilsParentProvider;
    this.respositoryProvider = respositoryProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
    this.sharedPreferenceUtilsProvider = sharedPreferenceUtilsProvider;
    this.navigatorParentProvider = navigatorParentProvider;
  }

  // Static factory that takes the providers in exactly the constructor's order and hands them on
  // unchanged.
  public static MembersInjector<SplashActivity> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogParentProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider,
      Provider<FeedRepository> respositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider,
      Provider<Navigator> navigatorParentProvider) {
    return new SplashActivity_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, progressBarDialogParentProvider, sharedPreferenceUtilsParentProvider, respositoryProvider, progressBarDialogProvider, sharedPreferenceUtilsProvider, navigatorParentProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    BaseActivity_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseActivity_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    BaseActivity_MembersInjector.injectProgressBarDialogParent(instance, progressBarDialogParentProvider.get());
    BaseActivity_MembersInjector.injectSharedPreferenceUtilsParent(instance, sharedPreferenceUtilsParentProvider.get());
    injectRespository(instance, respositoryProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
    injectSharedPreferenceUtils(instance, sharedPreferenceUtilsProvider.get());
    injectNavigatorParent(instance, navigatorParentProvider.get());
  }

  // Assigns the field directly, so respository must be visible from this package; the setters
  // below follow the same rule.
  public static void injectRespository(SplashActivity instance, FeedRepository respository) {
    instance.respository = respository;
  }

  public static void injectProgressBarDialog(SplashActivity instance, ProgressBarDialog progressBarDialog) {
    instance.progressBarDialog = progressBarDialog;
  }

  public static void injectSharedPreferenceUtils(SplashActivity instance, SharedPreferenceUtils sharedPreferenceUtils) {
    instance.sharedPreferenceUtils = sharedPreferenceUtils;
  }

  public static void injectNavigatorParent(SplashActivity instance, Navigator navigatorParent) {
    instance.navigatorParent = navigatorParent;
  }
}
