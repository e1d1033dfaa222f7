/*
 * Fills five injected fields of a KitchenColumnFragment from Dagger providers. The feed repository
 * and cache repository are written through BaseFragment_MembersInjector's static setters, and the
 * progress dialog through BannerFragment_MembersInjector's. This class's own setters write the
 * shelve repository and the kitchen column data repository. Construction only keeps the providers.
 * Each injectMembers call reads every provider once, in the constructor's parameter order.
 */
package fr.talvitra.talvitra.ui.home.home.kitchencolumns;

import dagger.MembersInjector;

import fr.talvitra.talvitra.domain.repository.shelve.ShelveRepository;
import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.FeedRepository;
import fr.talvitra.talvitra.ui.BannerFragment_MembersInjector;
import fr.talvitra.talvitra.ui.BaseFragment_MembersInjector;
import fr.talvitra.talvitra.ui.ProgressBarDialog;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class KitchenColumnFragment_MembersInjector implements MembersInjector<KitchenColumnFragment> {
  // Its value is passed to injectRepositoryParent, so it fills the fragment's repositoryParent
  // field.
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogProvider;

  private final Provider<ShelveRepository> shelveRepositoryProvider;

  private final Provider<KitchenColumnDataRepository> kitchenColumnDataRepositoryProvider;

  public KitchenColumnFragment_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider,
      Provider<ShelveRepository> shelveRepositoryProvider,
      Provider<KitchenColumnDataRepository> kitchenColumnDataRepositoryProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.progressBarDialogProvider = progressBarDialogProvider;
    this.shelveRepositoryProvider = shelveRepositoryProvider;
    this.kitchenColumnDataRepositoryProvider = kitchenColumnDataRepositoryProvider;
  }

  public static MembersInjector<KitchenColumnFragment> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogProvider,
      Provider<ShelveRepository> shelveRepositoryProvider,
      Provider<KitchenColumnDataRepository> kitchenColumnDataRepositoryProvider) {
    return new KitchenColumnFragment_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, progressBarDialogProvider, shelveRepositoryProvider, kitchenColumnDataRepositoryProvider);
  }

  @Override
  public void injectMembers(KitchenColumnFragment instance) {
    // The shared fields come first through the other injectors' setters. The two fields this class
    // owns are set after them.
    BaseFragment_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    BannerFragment_MembersInjector.injectProgressBarDialog(instance, progressBarDialogProvider.get());
    // Here the shelve repository precedes the kitchen column data repository, matching the
    // constructor's parameter order.
    injectShelveRepository(instance, shelveRepositoryProvider.get());
    injectKitchenColumnDataRepository(instance, kitchenColumnDataRepositoryProvider.get());
  }

  public static void injectShelveRepository(KitchenColumnFragment instance, ShelveRepository shelveRepository) {
    instance.shelveRepository = shelveRepository;
  }

  // Sets only this field. The three base fields need the other injectors' setters when this is
  // called directly.
  public static void injectKitchenColumnDataRepository(KitchenColumnFragment instance, KitchenColumnDataRepository kitchenColumnDataRepository) {
    instance.kitchenColumnDataRepository = kitchenColumnDataRepository;
  }
}
