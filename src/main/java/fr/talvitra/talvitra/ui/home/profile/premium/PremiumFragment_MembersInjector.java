/*
 * Fills the injected fields of a PremiumFragment through Dagger's MembersInjector. injectMembers
 * resolves each of the five providers with get. It sets the two base-fragment members first,
 * through BaseFragment_MembersInjector, then PremiumFragment's own repository, progress dialog and
 * preference helper. The static inject methods each write one field directly, so those fields must
 * be visible from this package.
 */
package fr.talvitra.talvitra.ui.home.profile.premium;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.FeedRepository;
import fr.talvitra.talvitra.ui.BaseFragment_MembersInjector;
import fr.talvitra.talvitra.ui.ProgressBarDialog;
import fr.talvitra.talvitra.utils.SharedPreferenceUtils;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PremiumFragment_MembersInjector implements MembersInjector<PremiumFragment> {
  // Feeds the base fragment's member through injectRepositoryParent. repositoryProvider, also a
  // FeedRepository, fills PremiumFragment.repository.
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  private final Provider<FeedRepository> repositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  private final Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider;

  public PremiumFragment_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
    this.sharedPreferenceUtilsProvider = sharedPreferenceUtilsProvider;
  }

  // The argument order matches the constructor. The two FeedRepository providers share a type, so
  // swapping them would still compile.
  public static MembersInjector<PremiumFragment> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider) {
    return new PremiumFragment_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, repositoryProvider, progressBarDialogProvider, sharedPreferenceUtilsProvider);
  }

  @Override
  public void injectMembers(PremiumFragment instance) {
    // Base-class members are set before the subclass fields, in the same order as for
    // ProfileFragment.
    BaseFragment_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
    injectSharedPreferenceUtils(instance, sharedPreferenceUtilsProvider.get());
  }

  // Writes the field directly, with no null check; a null from the provider is stored as is.
  public static void injectRepository(PremiumFragment instance, FeedRepository repository) {
    instance.repository = repository;
  }

  public static void injectProgressBarDialog(PremiumFragment instance, ProgressBarDialog progressBarDialog) {
    instance.progressBarDialog = progressBarDialog;
  }

  public static void injectSharedPreferenceUtils(PremiumFragment instance, SharedPreferenceUtils sharedPreferenceUtils) {
    instance.sharedPreferenceUtils = sharedPreferenceUtils;
  }
}
