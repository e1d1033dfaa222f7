/*
 * Sets the dependency fields of a HowToCookPartnerFragment from three Providers fixed at
 * construction. On each injectMembers call, the two fields owned by BaseFragment_MembersInjector
 * are filled first, then the fragment's own repository.
 */
package fr.talvitra.talvitra.ui.home.recipes.recipedetail.partner;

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
public final class HowToCookPartnerFragment_MembersInjector implements MembersInjector<HowToCookPartnerFragment> {
  private final Provider<FeedRepository> repositoryParentProvider;

  private final Provider<CacheRepository> cacheRepositoryProvider;

  // A separate provider from repositoryParentProvider, even though both yield FeedRepository, so
  // the two fields are resolved independently.
  private final Provider<FeedRepository> repositoryProvider;

  public HowToCookPartnerFragment_MembersInjector(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<FeedRepository> repositoryProvider) {
    this.repositoryParentProvider = repositoryParentProvider;
    this.cacheRepositoryProvider = cacheRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<HowToCookPartnerFragment> create(
      Provider<FeedRepository> repositoryParentProvider,
      Provider<CacheRepository> cacheRepositoryProvider,
      Provider<FeedRepository> repositoryProvider) {
    return new HowToCookPartnerFragment_MembersInjector(repositoryParentProvider, cacheRepositoryProvider, repositoryProvider);
  }

  // Nothing is cached between calls: each injection asks all three providers again, in the order
  // base fields, then repository.
  @Override
  public void injectMembers(HowToCookPartnerFragment instance) {
    BaseFragment_MembersInjector.injectRepositoryParent(instance, repositoryParentProvider.get());
    BaseFragment_MembersInjector.injectCacheRepository(instance, cacheRepositoryProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  // A direct field write, so repository must not be made private in HowToCookPartnerFragment or
  // this line stops compiling.
  public static void injectRepository(HowToCookPartnerFragment instance, FeedRepository repository) {
    instance.repository = repository;
  }
}
