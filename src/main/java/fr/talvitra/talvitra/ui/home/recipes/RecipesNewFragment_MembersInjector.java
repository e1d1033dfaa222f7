/*
 * Injects a RecipesNewFragment with two base-fragment dependencies and one FeedRepository of its
 * own. Dagger builds the injector with three providers and calls injectMembers. That call writes
 * the base fields through BaseFragment_MembersInjector, then sets respository through
 * injectRespository.
 */
package fr.talvitra.talvitra.ui.home.recipes;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.CacheRepository;
import fr.talvitra.talvitra.repository.FeedRepository;
import fr.talvitra.talvitra.ui.BaseFragment_MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RecipesNewFragment_MembersInjector implements MembersInjector<RecipesNewFragment> {
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  // A second FeedRepository provider, separate from repositoryParentProvider; whether the two
  // fields end up holding the same object depends on what each provider returns.
  private final Provider<FeedRepository> respositoryProvider;

  public RecipesNewFragment_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<FeedRepository> respositoryProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.respositoryProvider = respositoryProvider;
  }

  // The first and third parameters share the type Provider<FeedRepository>, so swapping them still
  // compiles but fills the base field and respository the wrong way round.
  public static MembersInjector<RecipesNewFragment> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<FeedRepository> respositoryProvider) {
    return new RecipesNewFragment_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, respositoryProvider);
  }

  // Each call pulls a value from all three providers in order; a provider that throws leaves the
  // later fields unset.
  @Override
  public void injectMembers(RecipesNewFragment instance) {
    BaseFragment_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectRespository(instance, respositoryProvider.get());
  }

  public static void injectRespository(RecipesNewFragment instance, FeedRepository respository) {
    instance.respository = respository;
  }
}
