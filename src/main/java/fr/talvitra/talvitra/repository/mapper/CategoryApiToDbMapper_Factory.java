/*
 * Gives Dagger CategoryApiToDbMapper objects: get and newInstance each build a new mapper, and
 * create always returns one shared factory.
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
public final class CategoryApiToDbMapper_Factory implements Factory<CategoryApiToDbMapper> {
  @Override
  public CategoryApiToDbMapper get() {
    return newInstance();
  }

  public static CategoryApiToDbMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CategoryApiToDbMapper newInstance() {
    return new CategoryApiToDbMapper();
  }

  private static final class InstanceHolder {
    /**
     * The holder class is initialized only when create first reads it, so the single factory is
     * built lazily and once.
     */
    private static final CategoryApiToDbMapper_Factory INSTANCE = new CategoryApiToDbMapper_Factory();
  }
}
