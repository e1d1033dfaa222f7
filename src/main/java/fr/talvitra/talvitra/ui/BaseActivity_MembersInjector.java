/*
 * Sets four injected fields of a BaseActivity for Dagger: feed repository, cache repository,
 * progress dialog and shared-preference helper. injectMembers takes one value from each provider
 * and hands it to the matching static setter. The setters are public and static, so another
 * injector can set these fields on a subclass instance, as BannerFragment_MembersInjector does
 * with BaseFragment's setters.
 */
package fr.talvitra.talvitra.ui;

import dagger.MembersInjector;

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
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  // Providers are stored, not their values, so each injection gets whatever the binding returns at
  // that moment.
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogParentProvider;

  private final Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider;

  public BaseActivity_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogParentProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.progressBarDialogParentProvider = progressBarDialogParentProvider;
    this.sharedPreferenceUtilsParentProvider = sharedPreferenceUtilsParentProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogParentProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider) {
    return new BaseActivity_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, progressBarDialogParentProvider, sharedPreferenceUtilsParentProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Fields are filled in the constructor's parameter order, and each provider is asked once per
    // injection.
    injectRepositoryParent(instance, repositoryParentProvider.get());
    injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectProgressBarDialogParent(instance, progressBarDialogParentProvider.get());
    injectSharedPreferenceUtilsParent(instance, sharedPreferenceUtilsParentProvider.get());
  }

  // Each setter writes the value as given, so a null from a provider ends up in the field
  // unchanged.
  public static void injectRepositoryParent(BaseActivity instance, FeedRepository repositoryParent) {
    instance.repositoryParent = repositoryParent;
  }

  public static void injectCacheRepository(BaseActivity instance, CacheRepository cacheRepository) {
    instance.cacheRepository = cacheRepository;
  }

  public static void injectProgressBarDialogParent(BaseActivity instance, ProgressBarDialog progressBarDialogParent) {
    instance.progressBarDialogParent = progressBarDialogParent;
  }

  public static void injectSharedPreferenceUtilsParent(BaseActivity instance, SharedPreferenceUtils sharedPreferenceUtilsParent) {
    instance.sharedPreferenceUtilsParent = sharedPreferenceUtilsParent;
  }
}
