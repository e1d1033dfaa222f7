/*
 * Sets BaseFragment's feed repository and cache repository fields for Dagger. injectMembers calls
 * each provider once and passes the value to a public static setter.
 * BannerFragment_MembersInjector reuses those setters for the inherited fields, so a change to the
 * field names or types here has to stay in step with it.
 */
package fr.talvitra.talvitra.ui;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.FeedRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  public BaseFragment_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider) {
    return new BaseFragment_MembersInjector(repositoryParentProvider, cacheRepositoryProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // The repository is set before the cache repository, but neither setter reads the other field.
    injectRepositoryParent(instance, repositoryParentProvider.get());
    injectCacheRepository(instance, cacheRepositoryProvider.get());
  }

  public static void injectRepositoryParent(BaseFragment instance, FeedRepository repositoryParent) {
    instance.repositoryParent = repositoryParent;
  }

  public static void injectCacheRepository(BaseFragment instance, CacheRepository cacheRepository) {
    instance.cacheRepository = cacheRepository;
  }
}
