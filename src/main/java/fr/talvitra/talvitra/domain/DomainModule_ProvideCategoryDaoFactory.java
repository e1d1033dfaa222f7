/*
 * Supplies a CategoryDao to the Dagger graph by handing a FeedDb to
 * DomainModule.provideCategoryDao. The FeedDb is pulled from dbProvider on every get() call, and
 * this class keeps no instance, so each request reaches the module again.
 */
package fr.talvitra.talvitra.domain;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.talvitra.talvitra.domain.db.CategoryDao;
import fr.talvitra.talvitra.domain.db.FeedDb;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DomainModule_ProvideCategoryDaoFactory implements Factory<CategoryDao> {
  private final DomainModule module;

  private final Provider<FeedDb> dbProvider;

  public DomainModule_ProvideCategoryDaoFactory(DomainModule module, Provider<FeedDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public CategoryDao get() {
    // The provider is resolved before the module call. Routing through the static helper means the
    // instance path and the static path share the same null check.
    return provideCategoryDao(module, dbProvider.get());
  }

  public static DomainModule_ProvideCategoryDaoFactory create(DomainModule module,
      Provider<FeedDb> dbProvider) {
    return new DomainModule_ProvideCategoryDaoFactory(module, dbProvider);
  }

  public static CategoryDao provideCategoryDao(DomainModule instance, FeedDb db) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // injected code never receives a null CategoryDao.
    return Preconditions.checkNotNullFromProvides(instance.provideCategoryDao(db));
  }
}
