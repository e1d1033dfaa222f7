/*
 * Sets the four injected fields of an OnBoardChoseActionRecipeFragment under Dagger's
 * MembersInjector contract. The Providers given at construction are kept, and injectMembers asks
 * each one for a value once per call. The repository and cache go to BaseFragment_MembersInjector
 * for the base fragment's fields, and the other two values go to the static setters below.
 */
package fr.talvitra.talvitra.ui.home.home.onbarding;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.FeedRepository;
import fr.talvitra.talvitra.ui.BaseFragment_MembersInjector;
import fr.talvitra.talvitra.ui.ProgressBarDialog;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OnBoardChoseActionRecipeFragment_MembersInjector implements MembersInjector<OnBoardChoseActionRecipeFragment> {
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  // Unlike the neighbouring injectors, the progress-dialog provider comes before the fragment's
  // own repository provider here, and the constructor and create take them in that same order.
  private final Provider<FeedRepository> repositoryProvider;

  public OnBoardChoseActionRecipeFragment_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider,
      Provider<FeedRepository> repositoryProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<OnBoardChoseActionRecipeFragment> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider,
      Provider<FeedRepository> repositoryProvider) {
    return new OnBoardChoseActionRecipeFragment_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, progressBarDialogProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(OnBoardChoseActionRecipeFragment instance) {
    // Inherited fields come first, then progressBarDialog, then repository, and each get() runs in
    // that order, so any side effect of providing a value happens in that order too.
    BaseFragment_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectProgressBarDialog(OnBoardChoseActionRecipeFragment instance,
      ProgressBarDialog progressBarDialog) {
    instance.progressBarDialog = progressBarDialog;
  }

  public static void injectRepository(OnBoardChoseActionRecipeFragment instance,
      FeedRepository repository) {
    instance.repository = repository;
  }
}
