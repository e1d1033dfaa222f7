/*
 * Fills a HomeDragFragment's injected fields: two come from BaseFragment through its injector's
 * static methods, and four belong to the fragment itself. Each of the six providers is asked once
 * per injectMembers call, in the constructor's order. Unlike the activity injectors, no
 * SharedPreferenceUtils or ProgressBarDialog goes to the base class here.
 */
package fr.talvitra.talvitra.ui.home.home;

import dagger.MembersInjector;

import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepository;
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
public final class HomeDragFragment_MembersInjector implements MembersInjector<HomeDragFragment> {
  // This feeds the base-class field set by injectRepositoryParent; repositoryProvider further down
  // feeds the fragment's own repository.
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  private final Provider<ShelveRepository> shelveRepositoryProvider;

  private final Provider<FeedRepository> repositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  private final Provider<SharedPreferenceUtils> sharedPreferencesProvider;

  // This stores the providers only; no dependency is created until injectMembers runs.
  public HomeDragFragment_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ShelveRepository> shelveRepositoryProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider,
      Provider<SharedPreferenceUtils> sharedPreferencesProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.shelveRepositoryProvider = shelveRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  // Two arguments are FeedRepository providers, so swapping them compiles but fills the wrong
  // field; keep the constructor's order.
  public static MembersInjector<HomeDragFragment> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ShelveRepository> shelveRepositoryProvider,
      Provider<FeedRepository> repositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider,
      Provider<SharedPreferenceUtils> sharedPreferencesProvider) {
    return new HomeDragFragment_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, shelveRepositoryProvider, repositoryProvider, progressBarDialogProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(HomeDragFragment instance) {
    // BaseFragment fields are set first, then the fragment's own.
    BaseFragment_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    // The fragment's own fields follow in constructor order: shelve repository, feed repository,
    // progress dialog, then preferences.
    injectShelveRepository(instance, shelveRepositoryProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectProgressBarDialog(instance, progressBarDialogProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  // These public static writers set the fields directly, so those fields must stay non-private;
  // they also let code set one field without an injector.
  public static void injectShelveRepository(HomeDragFragment instance, ShelveRepository shelveRepository) {
    instance.shelveRepository = shelveRepository;
  }

  // This is a different field from the BaseFragment one, though both hold a FeedRepository.
  public static void injectRepository(HomeDragFragment instance, FeedRepository repository) {
    instance.repository = repository;
  }

  public static void injectProgressBarDialog(HomeDragFragment instance, ProgressBarDialog progressBarDialog) {
    instance.progressBarDialog = progressBarDialog;
  }

  public static void injectSharedPreferences(HomeDragFragment instance, SharedPreferenceUtils sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
