/*
 * Supplies a ShelvesDao by feeding the FeedDb from dbProvider into DomainModule.provideShelvesDao.
 * Only the module and provider are stored, and each get() repeats the lookup and the module call,
 * because no result is kept.
 */
package fr.talvitra.talvitra.domain;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.talvitra.talvitra.domain.db.FeedDb;
import fr.talvitra.talvitra.domain.db.ShelvesDao;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DomainModule_ProvideShelvesDaoFactory implements Factory<ShelvesDao> {
  private final DomainModule module;

  private final Provider<FeedDb> dbProvider;

  public DomainModule_ProvideShelvesDaoFactory(DomainModule module, Provider<FeedDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public ShelvesDao get() {
    // The FeedDb is fetched at request time, so constructing this factory has no side effect on
    // the database.
    return provideShelvesDao(module, dbProvider.get());
  }

  public static DomainModule_ProvideShelvesDaoFactory create(DomainModule module,
      Provider<FeedDb> dbProvider) {
    return new DomainModule_ProvideShelvesDaoFactory(module, dbProvider);
  }

  public static ShelvesDao provideShelvesDao(DomainModule instance, FeedDb db) {
    // A null ShelvesDao from the module fails fast with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideShelvesDao(db));
  }
}
