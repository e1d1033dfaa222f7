/*
 * Sets the injected fields of a ProductReviewsActivity from five providers kept by the
 * constructor, and each injectMembers call asks every provider once. A feed repository, the cache
 * repository, a progress dialog and the preference helper are handed to
 * BaseActivity_MembersInjector's static setters. A second feed repository is written into the
 * activity's own field. Only providers are held, so a repeated injection overwrites all five
 * fields.
 */
package fr.talvitra.talvitra.ui.home.productreviews;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.FeedRepository;
import fr.talvitra.talvitra.ui.BaseActivity_MembersInjector;
import fr.talvitra.talvitra.ui.ProgressBarDialog;
import fr.talvitra.talvitra.utils.SharedPreferenceUtils;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProductReviewsActivity_MembersInjector implements MembersInjector<ProductReviewsActivity> {
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  private final Provider<ProgressBarDialog> progressBarDialogParentProvider;

  private final Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider;

  // Independent of repositoryParentProvider; the base field and the activity's field share one
  // FeedRepository only when the binding's scope makes get() return the same object.
  private final Provider<FeedRepository> repositoryProvider;

  // Both FeedRepository parameters have the same type, so swapping them still compiles; the order
  // must match create.
  public ProductReviewsActivity_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogParentProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider,
      Provider<FeedRepository> repositoryProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.progressBarDialogParentProvider = progressBarDialogParentProvider;
    this.sharedPreferenceUtilsParentProvider = sharedPreferenceUtilsParentProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ProductReviewsActivity> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<ProgressBarDialog> progressBarDialogParentProvider,
      Provider<SharedPreferenceUtils> sharedPreferenceUtilsParentProvider,
      Provider<FeedRepository> repositoryProvider) {
    return new ProductReviewsActivity_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, progressBarDialogParentProvider, sharedPreferenceUtilsParentProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(ProductReviewsActivity instance) {
    // Base setters run before the activity's own field is written.
    BaseActivity_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseActivity_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    BaseActivity_MembersInjector.injectProgressBarDialogParent(instance, progressBarDialogParentProvider.get());
    BaseActivity_MembersInjector.injectSharedPreferenceUtilsParent(instance, sharedPreferenceUtilsParentProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  // Static, so this one field can be set without an injector instance; the direct write requires
  // the field to be visible here.
  public static void injectRepository(ProductReviewsActivity instance, FeedRepository repository) {
    instance.repository = repository;
  }
}
