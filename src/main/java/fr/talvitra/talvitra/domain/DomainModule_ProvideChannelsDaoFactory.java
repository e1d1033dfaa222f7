/*
 * Produces a ChannelsDao by passing the FeedDb from dbProvider to DomainModule.provideChannelsDao.
 * create() and the constructor only store the two references, and get() does all the work. Nothing
 * is cached, so two get() calls mean two module calls.
 */
package fr.talvitra.talvitra.domain;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.talvitra.talvitra.domain.db.ChannelsDao;
import fr.talvitra.talvitra.domain.db.FeedDb;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DomainModule_ProvideChannelsDaoFactory implements Factory<ChannelsDao> {
  private final DomainModule module;

  private final Provider<FeedDb> dbProvider;

  public DomainModule_ProvideChannelsDaoFactory(DomainModule module, Provider<FeedDb> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public ChannelsDao get() {
    // dbProvider.get() runs on each call, so the FeedDb provider's own behaviour decides whether
    // both calls see the same database.
    return provideChannelsDao(module, dbProvider.get());
  }

  public static DomainModule_ProvideChannelsDaoFactory create(DomainModule module,
      Provider<FeedDb> dbProvider) {
    return new DomainModule_ProvideChannelsDaoFactory(module, dbProvider);
  }

  public static ChannelsDao provideChannelsDao(DomainModule instance, FeedDb db) {
    // If the module returns null, this throws a NullPointerException instead of passing null
    // along.
    return Preconditions.checkNotNullFromProvides(instance.provideChannelsDao(db));
  }
}
