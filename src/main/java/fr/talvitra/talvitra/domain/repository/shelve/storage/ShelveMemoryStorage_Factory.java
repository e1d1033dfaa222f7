/*
 * Supplies ShelveMemoryStorage, which needs no dependencies. get() and newInstance() build a new
 * object on every call, so separate calls do not share one memory storage.
 */
package fr.talvitra.talvitra.domain.repository.shelve.storage;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ShelveMemoryStorage_Factory implements Factory<ShelveMemoryStorage> {
  @Override
  public ShelveMemoryStorage get() {
    return newInstance();
  }

  public static ShelveMemoryStorage_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ShelveMemoryStorage newInstance() {
    return new ShelveMemoryStorage();
  }

  // Builds the single shared factory lazily, the first time create() runs.
  private static final class InstanceHolder {
    private static final ShelveMemoryStorage_Factory INSTANCE = new ShelveMemoryStorage_Factory();
  }
}
