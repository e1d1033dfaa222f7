/*
 * Sets the injected fields of a BannerFragment for Dagger. injectMembers takes one value from each
 * of the three providers in order. The feed repository and cache repository are written through
 * BaseFragment_MembersInjector's static setters, and the progress dialog is written through this
 * class's own setter. Each call to injectMembers calls get again, so whether fragments share
 * objects is up to the providers.
 */
package fr.talvitra.talvitra.ui;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.FeedRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BannerFragment_MembersInjector implements MembersInjector<BannerFragment> {
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  public BannerFragment_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
  }

  // Static entry point for Dagger; it does the same as the constructor.
  public static MembersInjector<BannerFragment> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    return new BannerFragment_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, progressBarDialogProvider);
  }

  @Override
  public void injectMembers(BannerFragment instance) {
    // Reusing the base setters fills the inherited fields exactly as BaseFragment's own injector
    // would.
    BaseFragment_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
  }

  public static void injectProgressBarDialog(BannerFragment instance, ProgressBarDialog progressBarDialog) {
    // A plain field write with no null check, so the field must be visible to this package.
    instance.progressBarDialog = progressBarDialog;
  }
}
