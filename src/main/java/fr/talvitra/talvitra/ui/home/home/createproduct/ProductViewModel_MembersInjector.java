/*
 * Sets the feed repository field of a ProductViewModel from a Dagger provider. The provider is
 * kept at construction and read once for each injectMembers call, and its value is assigned
 * directly to the view model's field. injectRepository does only that assignment, for a caller
 * that already holds a repository.
 */
package fr.talvitra.talvitra.ui.home.home.createproduct;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.FeedRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProductViewModel_MembersInjector implements MembersInjector<ProductViewModel> {
  private final Provider<FeedRepository> repositoryProvider;

  public ProductViewModel_MembersInjector(
      Provider<FeedRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ProductViewModel> create(
      Provider<FeedRepository> repositoryProvider) {
    return new ProductViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(ProductViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(ProductViewModel instance, FeedRepository repository) {
    instance.repository = repository;
  }
}
