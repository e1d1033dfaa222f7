/*
 * Yields an ItemsDao by asking DomainModule.provideItemsDao to derive it from a FeedDb. The FeedDb
 * is fetched from dbProvider whenever get() runs. No state is held beyond the module and provider
 * references set at construction.
 */
package fr.talvitra.talvitra.domain;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.talvitra.talvitra.domain.db.FeedDb;
import fr.talvitra.talvitra.domain.db.ItemsDao;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DomainModule_ProvideItemsDaoFactory implements Factory<ItemsDao> {
  private final DomainModule module;

  private final Provider<FeedDb> dbProvider;

  public DomainModule_ProvideItemsDaoFactory(DomainModule module, Provider<FeedDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public ItemsDao get() {
    // The FeedDb is resolved lazily here rather than in the constructor, so building this factory
    // does not touch the database.
    return provideItemsDao(module, dbProvider.get());
  }

  public static DomainModule_ProvideItemsDaoFactory create(DomainModule module,
      Provider<FeedDb> dbProvider) {
    return new DomainModule_ProvideItemsDaoFactory(module, dbProvider);
  }

  public static ItemsDao provideItemsDao(DomainModule instance, FeedDb db) {
    // A null ItemsDao from the module triggers a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideItemsDao(db));
  }
}
