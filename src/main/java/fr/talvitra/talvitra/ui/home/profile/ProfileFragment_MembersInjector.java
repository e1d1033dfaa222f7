/*
 * Fills the injected fields of a ProfileFragment through Dagger's MembersInjector. Each field has
 * its own Provider. injectMembers calls each provider's get and assigns the result. The two
 * members declared on the base fragment are set first, through BaseFragment_MembersInjector.
 * ProfileFragment's own five fields follow. The static inject methods each set one field, so other
 * code can fill a field without building this class. Whether get returns a fresh or a shared
 * instance depends on how each binding is scoped elsewhere in the graph.
 */
package fr.talvitra.talvitra.ui.home.profile;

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
public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  // Goes to the base fragment through injectRepositoryParent. repositoryProvider, of the same
  // FeedRepository type, fills ProfileFragment's own repository field.
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  private final Provider<ProfileFragmentDecorator> decoratorProvider;

  private final Provider<ProfileFragmentPresenter> presenterProvider;

  private final Provider<FeedRepository> repositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  private final Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider;

  // Providers are kept, not resolved. Nothing is created until injectMembers runs.
  public ProfileFragment_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProfileFragmentDecorator> decoratorProvider,
      Provider<ProfileFragmentPresenter> presenterProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.decoratorProvider = decoratorProvider;
    this.presenterProvider = presenterProvider;
    this.repositoryProvider = repositoryProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
    this.sharedPreferenceUtilsProvider = sharedPreferenceUtilsProvider;
  }

  // Same arguments, in the same order, as the constructor. A swapped pair of the two
  // FeedRepository providers would still compile but would fill the wrong fields.
  public static MembersInjector<ProfileFragment> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProfileFragmentDecorator> decoratorProvider,
      Provider<ProfileFragmentPresenter> presenterProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsProvider) {
    return new ProfileFragment_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, decoratorProvider, presenterProvider, repositoryProvider, progressBarDialogProvider, sharedPreferenceUtilsProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // The base-class members come first, so by the time the subclass fields are set the inherited
    // ones are already in place.
    BaseFragment_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    // Each get happens at injection time. Injecting twice asks every provider again.
    injectDecorator(instance, decoratorProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
    injectSharedPreferenceUtils(instance, sharedPreferenceUtilsProvider.get());
  }

  public static void injectDecorator(ProfileFragment instance, ProfileFragmentDecorator decorator) {
    // A direct field write: decorator must be visible from this package, so it cannot be private
    // on ProfileFragment.
    instance.decorator = decorator;
  }

  public static void injectPresenter(ProfileFragment instance, ProfileFragmentPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectRepository(ProfileFragment instance, FeedRepository repository) {
    instance.repository = repository;
  }

  public static void injectProgressBarDialog(ProfileFragment instance, ProgressBarDialog progressBarDialog) {
    instance.progressBarDialog = progressBarDialog;
  }

  public static void injectSharedPreferenceUtils(ProfileFragment instance, SharedPreferenceUtils sharedPreferenceUtils) {
    instance.sharedPreferenceUtils = sharedPreferenceUtils;
  }
}
