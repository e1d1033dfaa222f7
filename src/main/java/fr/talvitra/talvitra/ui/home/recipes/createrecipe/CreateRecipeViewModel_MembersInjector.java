/*
 * Gives a CreateRecipeViewModel its FeedRepository. Dagger creates the injector around a single
 * provider and calls injectMembers, which calls get() once and stores the result through
 * injectRepository. Unlike the fragment injectors, this one sets no base-class fields.
 */
package fr.talvitra.talvitra.ui.home.recipes.createrecipe;

import dagger.MembersInjector;

import fr.talvitra.talvitra.repository.FeedRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CreateRecipeViewModel_MembersInjector implements MembersInjector<CreateRecipeViewModel> {
  private final Provider<FeedRepository> repositoryProvider;

  public CreateRecipeViewModel_MembersInjector(
      Provider<FeedRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<CreateRecipeViewModel> create(
      Provider<FeedRepository> repositoryProvider) {
    return new CreateRecipeViewModel_MembersInjector(repositoryProvider);
  }

  // A null instance throws NullPointerException at the field write in injectRepository, after
  // get() has already run.
  @Override
  public void injectMembers(CreateRecipeViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  // Direct field write, so repository must be accessible from this package; null is stored without
  // a check.
  public static void injectRepository(CreateRecipeViewModel instance, FeedRepository repository) {
    instance.repository = repository;
  }
}
