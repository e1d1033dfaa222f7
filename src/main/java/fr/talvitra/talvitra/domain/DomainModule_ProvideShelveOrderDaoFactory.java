/*
 * Returns a ShelveOrderDao obtained from DomainModule.provideShelveOrderDao, given the FeedDb that
 * dbProvider supplies. The database is resolved each time get() runs, and nothing is retained
 * between calls, so every request reaches the module.
 */
package fr.talvitra.talvitra.domain;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.talvitra.talvitra.domain.db.FeedDb;
import fr.talvitra.talvitra.domain.db.ShelveOrderDao;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DomainModule_ProvideShelveOrderDaoFactory implements Factory<ShelveOrderDao> {
  private final DomainModule module;

  private final Provider<FeedDb> dbProvider;

  public DomainModule_ProvideShelveOrderDaoFactory(DomainModule module,
      Provider<FeedDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public ShelveOrderDao get() {
    // Calling dbProvider.get() here defers any database creation until a ShelveOrderDao is
    // actually requested.
    return provideShelveOrderDao(module, dbProvider.get());
  }

  public static DomainModule_ProvideShelveOrderDaoFactory create(DomainModule module,
      Provider<FeedDb> dbProvider) {
    return new DomainModule_ProvideShelveOrderDaoFactory(module, dbProvider);
  }

  public static ShelveOrderDao provideShelveOrderDao(DomainModule instance, FeedDb db) {
    // A null DAO returned by the module is turned into a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideShelveOrderDao(db));
  }
}
