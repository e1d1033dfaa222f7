/*
 * Populates a CreateRecipeFragment from four providers each time injectMembers runs. The
 * base-fragment repository and cache are set first through BaseFragment_MembersInjector. Then the
 * fragment's own respository and progressBarDialog are assigned through the static setters, which
 * write the fields directly and so need them visible from this package.
 */
package fr.talvitra.talvitra.ui.home.recipes.createrecipe;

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
public final class CreateRecipeFragment_MembersInjector implements MembersInjector<CreateRecipeFragment> {
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  // Separate from repositoryParentProvider although both yield FeedRepository; the fragment gets
  // two references that may or may not be the same object.
  private final Provider<FeedRepository> respositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  public CreateRecipeFragment_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<FeedRepository> respositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.respositoryProvider = respositoryProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
  }

  // Argument order matters: the first and third are both Provider<FeedRepository>, so the compiler
  // cannot catch a swap.
  public static MembersInjector<CreateRecipeFragment> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<FeedRepository> respositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    return new CreateRecipeFragment_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, respositoryProvider, progressBarDialogProvider);
  }

  // Every provider's get() is called once per injection, so a provider that makes new objects
  // gives each fragment its own instances.
  @Override
  public void injectMembers(CreateRecipeFragment instance) {
    BaseFragment_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectRespository(instance, respositoryProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
  }

  public static void injectRespository(CreateRecipeFragment instance, FeedRepository respository) {
    instance.respository = respository;
  }

  public static void injectProgressBarDialog(CreateRecipeFragment instance, ProgressBarDialog progressBarDialog) {
    instance.progressBarDialog = progressBarDialog;
  }
}
