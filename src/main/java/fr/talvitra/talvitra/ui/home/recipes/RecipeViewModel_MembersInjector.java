/*
 * Fills the two injected fields of a RecipeViewModel through Dagger's MembersInjector.
 * injectMembers resolves the FeedRepository provider and then the CacheRepository provider, and
 * assigns them through the static methods. Each static method writes one field directly, so those
 * fields must be visible from this package.
 */
package fr.talvitra.talvitra.ui.home.recipes;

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
public final class RecipeViewModel_MembersInjector implements MembersInjector<RecipeViewModel> {
  private final Provider<FeedRepository> repositoryProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  public RecipeViewModel_MembersInjector(
      Provider<FeedRepository> repositoryProvider,
      Provider<CacheRepository> cacheRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
  }

  public static MembersInjector<RecipeViewModel> create(
      Provider<FeedRepository> repositoryProvider,
      Provider<CacheRepository> cacheRepositoryProvider) {
    return new RecipeViewModel_MembersInjector(repositoryProvider, cacheRepositoryProvider);
  }

  @Override
  public void injectMembers(RecipeViewModel instance) {
    // The two fields are independent. The order only decides which provider is resolved first.
    injectRepository(instance, repositoryProvider.get());
    injectCacheRepository(instance, cacheRepositoryProvider.get());
  }

  public static void injectRepository(RecipeViewModel instance, FeedRepository repository) {
    instance.repository = repository;
  }

  public static void injectCacheRepository(RecipeViewModel instance, CacheRepository cacheRepository) {
    instance.cacheRepository = cacheRepository;
  }
}
