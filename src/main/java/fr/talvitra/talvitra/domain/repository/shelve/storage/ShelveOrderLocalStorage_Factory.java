/*
 * Builds a ShelveOrderLocalStorage around a ShelveOrderDao. This concrete type is what the
 * ShelveRepositoryImpl factory requests directly, not through a ShelveStorage type.
 */
package fr.talvitra.talvitra.domain.repository.shelve.storage;

import dagger.internal.Factory;

import fr.talvitra.talvitra.domain.db.ShelveOrderDao;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ShelveOrderLocalStorage_Factory implements Factory<ShelveOrderLocalStorage> {
  private final Provider<ShelveOrderDao> daoProvider;

  public ShelveOrderLocalStorage_Factory(Provider<ShelveOrderDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public ShelveOrderLocalStorage get() {
    // The DAO is fetched on each call, so every new storage object wraps whatever instance the DAO
    // provider returns at that moment.
    return newInstance(daoProvider.get());
  }

  public static ShelveOrderLocalStorage_Factory create(Provider<ShelveOrderDao> daoProvider) {
    return new ShelveOrderLocalStorage_Factory(daoProvider);
  }

  public static ShelveOrderLocalStorage newInstance(ShelveOrderDao dao) {
    return new ShelveOrderLocalStorage(dao);
  }
}
