/*
 * Sets the dependency fields of a RatingsRecipesFragment, acting as a Dagger MembersInjector built
 * from four Providers. injectMembers first hands the parent repository and cache repository to
 * BaseFragment_MembersInjector. It then writes the fragment's own repository and progress bar
 * dialog through the two static helpers. The providers are only read, never replaced, so one
 * injector can serve many fragment instances.
 */
package fr.talvitra.talvitra.ui.home.recipes.reviewandratingrecipes;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.FeedRepository;
import fr.talvitra.talvitra.ui.BaseFragment_MembersInjector;
import fr.talvitra.talvitra.ui.ProgressBarDialog;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RatingsRecipesFragment_MembersInjector implements MembersInjector<RatingsRecipesFragment> {
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  // Distinct from repositoryParentProvider; the fragment's repository and the base field come from
  // two separate get() calls.
  private final Provider<FeedRepository> repositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  public RatingsRecipesFragment_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
  }

  public static MembersInjector<RatingsRecipesFragment> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    return new RatingsRecipesFragment_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, repositoryProvider, progressBarDialogProvider);
  }

  // Each provider is queried once per call, so injecting the same fragment twice overwrites every
  // field with newly provided values.
  @Override
  public void injectMembers(RatingsRecipesFragment instance) {
    BaseFragment_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
  }

  // Public static so a value can be set without going through the providers; it requires
  // repository to be visible from this package.
  public static void injectRepository(RatingsRecipesFragment instance, FeedRepository repository) {
    instance.repository = repository;
  }

  // Same direct write for the dialog field; a null argument is stored as is, since nothing here
  // checks it.
  public static void injectProgressBarDialog(RatingsRecipesFragment instance,
      ProgressBarDialog progressBarDialog) {
    instance.progressBarDialog = progressBarDialog;
  }
}
