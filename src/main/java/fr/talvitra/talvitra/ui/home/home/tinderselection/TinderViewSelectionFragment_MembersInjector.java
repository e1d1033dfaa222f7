/*
 * Writes the dependencies of a TinderViewSelectionFragment: the constructor keeps five providers,
 * and each injectMembers call takes one value from each and assigns it. The feed and cache
 * repositories go through BaseFragment_MembersInjector. Then the fragment's own feed repository,
 * the preference helper and the progress dialog are set by the static setters here. No state is
 * kept besides the providers, so repeated injection overwrites every field.
 */
package fr.talvitra.talvitra.ui.home.home.tinderselection;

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
public final class TinderViewSelectionFragment_MembersInjector implements MembersInjector<TinderViewSelectionFragment> {
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  // Second FeedRepository source, separate from repositoryParentProvider; the two fields share an
  // object only if the binding's scope makes get() return the same one.
  private final Provider<FeedRepository> repositoryProvider;

  private final Provider<SharedPreferenceUtils> sharedPreferencesProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  // Here the fragment's repository comes before the preference helper, so callers must pass
  // providers in this order rather than the one used by the search fragments' injectors.
  public TinderViewSelectionFragment_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<SharedPreferenceUtils> sharedPreferencesProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
  }

  public static MembersInjector<TinderViewSelectionFragment> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<SharedPreferenceUtils> sharedPreferencesProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider) {
    return new TinderViewSelectionFragment_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, repositoryProvider, sharedPreferencesProvider, progressBarDialogProvider);
  }

  @Override
  public void injectMembers(TinderViewSelectionFragment instance) {
    // Each get() runs once per call, base setters first.
    BaseFragment_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
  }

  // Static direct field write: usable without an injector, and the field must be visible in this
  // package.
  public static void injectRepository(TinderViewSelectionFragment instance, FeedRepository repository) {
    instance.repository = repository;
  }

  public static void injectSharedPreferences(TinderViewSelectionFragment instance, SharedPreferenceUtils sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectProgressBarDialog(TinderViewSelectionFragment instance, ProgressBarDialog progressBarDialog) {
    instance.progressBarDialog = progressBarDialog;
  }
}
