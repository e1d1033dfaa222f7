/*
 * Fills a DetailActivity's injected fields from six providers: four go to fields declared on
 * BaseActivity, set through that class's injector's static methods, and two go to the activity's
 * own decorator and presenter. A single injectMembers call sets every field, and it asks each
 * provider exactly once.
 */
package fr.talvitra.talvitra.ui.detail;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.FeedRepository;
import fr.talvitra.talvitra.ui.BaseActivity_MembersInjector;
import fr.talvitra.talvitra.ui.ProgressBarDialog;
import fr.talvitra.talvitra.ui.home.profile.ProfileFragmentDecorator;
import fr.talvitra.talvitra.ui.home.profile.ProfileFragmentPresenter;
import fr.talvitra.talvitra.utils.SharedPreferenceUtils;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DetailActivity_MembersInjector implements MembersInjector<DetailActivity> {
  // Providers whose names end in ParentProvider feed fields inherited from BaseActivity.
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogParentProvider;

  private final Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider;

  private final Provider<ProfileFragmentDecorator> decoratorProvider;

  private final Provider<ProfileFragmentPresenter> presenterProvider;

  // This only keeps the providers without calling them, so nothing is created until injectMembers
  // runs.
  public DetailActivity_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogParentProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider,
      Provider<ProfileFragmentDecorator> decoratorProvider,
      Provider<ProfileFragmentPresenter> presenterProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.progressBarDialogParentProvider = progressBarDialogParentProvider;
    this.sharedPreferenceUtilsParentProvider = sharedPreferenceUtilsParentProvider;
    this.decoratorProvider = decoratorProvider;
    this.presenterProvider = presenterProvider;
  }

  // A static factory with the same argument order as the constructor, returning the injector
  // through the MembersInjector interface.
  public static MembersInjector<DetailActivity> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogParentProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider,
      Provider<ProfileFragmentDecorator> decoratorProvider,
      Provider<ProfileFragmentPresenter> presenterProvider) {
    return new DetailActivity_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, progressBarDialogParentProvider, sharedPreferenceUtilsParentProvider, decoratorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(DetailActivity instance) {
    // Inherited fields are set first, then the activity's own, following the constructor's
    // argument order.
    BaseActivity_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseActivity_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    BaseActivity_MembersInjector.injectProgressBarDialogParent(instance, progressBarDialogParentProvider.get());
    BaseActivity_MembersInjector.injectSharedPreferenceUtilsParent(instance, sharedPreferenceUtilsParentProvider.get());
    // Each get() may return a new or a shared instance, depending on how that provider is bound.
    injectDecorator(instance, decoratorProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  // This is public and static so the assignment can be done without an injector instance; it
  // writes straight to the field, so DetailActivity.decorator must stay visible from Java in this
  // package.
  public static void injectDecorator(DetailActivity instance, ProfileFragmentDecorator decorator) {
    instance.decorator = decorator;
  }

  public static void injectPresenter(DetailActivity instance, ProfileFragmentPresenter presenter) {
    instance.presenter = presenter;
  }
}
