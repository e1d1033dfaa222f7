/*
 * Creates a ShelveLocalStorage on top of a ShelvesDao. get() takes a DAO from its provider and
 * passes it to newInstance, which calls the constructor, so each get() yields a new storage
 * object.
 */
package fr.talvitra.talvitra.domain.repository.shelve.storage;

import dagger.internal.Factory;

import fr.talvitra.talvitra.domain.db.ShelvesDao;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ShelveLocalStorage_Factory implements Factory<ShelveLocalStorage> {
  private final Provider<ShelvesDao> daoProvider;

  public ShelveLocalStorage_Factory(Provider<ShelvesDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public ShelveLocalStorage get() {
    return newInstance(daoProvider.get());
  }

  public static ShelveLocalStorage_Factory create(Provider<ShelvesDao> daoProvider) {
    return new ShelveLocalStorage_Factory(daoProvider);
  }

  // This static entry point builds the storage from a DAO the caller already holds, without going
  // through the provider.
  public static ShelveLocalStorage newInstance(ShelvesDao dao) {
    return new ShelveLocalStorage(dao);
  }
}
