/*
 * Provides a RecipeFilterDao by passing the FeedDb from dbProvider to
 * DomainModule.provideRecipeFilterDao. The constructor and create() only capture references. get()
 * resolves the database and invokes the module, with no caching, so each request is a fresh module
 * call.
 */
package fr.talvitra.talvitra.domain;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.talvitra.talvitra.domain.db.FeedDb;
import fr.talvitra.talvitra.domain.db.RecipeFilterDao;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DomainModule_ProvideRecipeFilterDaoFactory implements Factory<RecipeFilterDao> {
  private final DomainModule module;

  private final Provider<FeedDb> dbProvider;

  public DomainModule_ProvideRecipeFilterDaoFactory(DomainModule module,
      Provider<FeedDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public RecipeFilterDao get() {
    // Delegating to the static method keeps one code path for callers that use the factory and
    // callers that already hold a FeedDb.
    return provideRecipeFilterDao(module, dbProvider.get());
  }

  public static DomainModule_ProvideRecipeFilterDaoFactory create(DomainModule module,
      Provider<FeedDb> dbProvider) {
    return new DomainModule_ProvideRecipeFilterDaoFactory(module, dbProvider);
  }

  public static RecipeFilterDao provideRecipeFilterDao(DomainModule instance, FeedDb db) {
    // If the module yields null, checkNotNullFromProvides throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRecipeFilterDao(db));
  }
}
