/*
 * Fills five injected fields of a KitchenCollectionsFragment from Dagger providers. injectMembers
 * sets the feed repository and cache repository through BaseFragment_MembersInjector's static
 * setters, and the progress dialog through BannerFragment_MembersInjector's. It sets the kitchen
 * column data repository and the shelve repository through this class's own two setters. Every
 * provider is read once for each call, and only inside injectMembers. Construction only stores the
 * providers.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencollection;

import dagger.MembersInjector;

import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepository;
import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.FeedRepository;
import fr.talvitra.talvitra.ui.BannerFragment_MembersInjector;
import fr.talvitra.talvitra.ui.BaseFragment_MembersInjector;
import fr.talvitra.talvitra.ui.ProgressBarDialog;
import fr.talvitra.talvitra.ui.home.home.kitchencolumns.KitchenColumnDataRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class KitchenCollectionsFragment_MembersInjector implements MembersInjector<KitchenCollectionsFragment> {
  // The feed repository is handed to injectRepositoryParent, so it lands in the fragment's
  // repositoryParent field, not in a field called repository.
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  private final Provider<KitchenColumnDataRepository> kitchenColumnDataRepositoryProvider;

  private final Provider<ShelveRepository> shelveRepositoryProvider;

  public KitchenCollectionsFragment_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider,
      Provider<KitchenColumnDataRepository> kitchenColumnDataRepositoryProvider,
      Provider<ShelveRepository> shelveRepositoryProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
    this.kitchenColumnDataRepositoryProvider = kitchenColumnDataRepositoryProvider;
    this.shelveRepositoryProvider = shelveRepositoryProvider;
  }

  public static MembersInjector<KitchenCollectionsFragment> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider,
      Provider<KitchenColumnDataRepository> kitchenColumnDataRepositoryProvider,
      Provider<ShelveRepository> shelveRepositoryProvider) {
    return new KitchenCollectionsFragment_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, progressBarDialogProvider, kitchenColumnDataRepositoryProvider, shelveRepositoryProvider);
  }

  @Override
  public void injectMembers(KitchenCollectionsFragment instance) {
    // The first three values go through the other injectors' setters, so the way those fields are
    // assigned lives in those classes and not here.
    BaseFragment_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    BannerFragment_MembersInjector.injectProgressBarDialog(instance, progressBarDialogProvider.get());
    // The kitchen column data repository is set before the shelve repository; the
    // KitchenColumnFragment injector uses the reverse order.
    injectKitchenColumnDataRepository(instance, kitchenColumnDataRepositoryProvider.get());
    injectShelveRepository(instance, shelveRepositoryProvider.get());
  }

  // Assigns one field only. The base fields must still be set through the other injectors when
  // this is used alone.
  public static void injectKitchenColumnDataRepository(KitchenCollectionsFragment instance, KitchenColumnDataRepository kitchenColumnDataRepository) {
    instance.kitchenColumnDataRepository = kitchenColumnDataRepository;
  }

  public static void injectShelveRepository(KitchenCollectionsFragment instance, ShelveRepository shelveRepository) {
    instance.shelveRepository = shelveRepository;
  }
}
