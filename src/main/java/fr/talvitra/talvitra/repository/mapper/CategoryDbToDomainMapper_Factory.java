/*
 * Gives Dagger CategoryDbToDomainMapper objects: get and newInstance each call the no-argument
 * constructor for a new mapper, and create always returns one shared factory.
 */
package fr.talvitra.talvitra.repository.mapper;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class CategoryDbToDomainMapper_Factory implements Factory<CategoryDbToDomainMapper> {
  @Override
  public CategoryDbToDomainMapper get() {
    return newInstance();
  }

  public static CategoryDbToDomainMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CategoryDbToDomainMapper newInstance() {
    return new CategoryDbToDomainMapper();
  }

  private static final class InstanceHolder {
    /**
     * Only built when create first touches the holder, which the JVM does once.
     */
    private static final CategoryDbToDomainMapper_Factory INSTANCE = new CategoryDbToDomainMapper_Factory();
  }
}
