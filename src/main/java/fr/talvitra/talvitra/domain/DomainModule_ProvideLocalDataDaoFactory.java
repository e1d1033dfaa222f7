/*
 * Creates a LocalDataDao from an Android Context through DomainModule.provideLocalDataDao, so it
 * needs no FeedDb. The Context is taken from contextProvider each time get() is called. Every call
 * reaches the module again, since no instance is cached.
 */
package fr.talvitra.talvitra.domain;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.talvitra.talvitra.domain.local.LocalDataDao;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DomainModule_ProvideLocalDataDaoFactory implements Factory<LocalDataDao> {
  private final DomainModule module;

  private final Provider<Context> contextProvider;

  public DomainModule_ProvideLocalDataDaoFactory(DomainModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalDataDao get() {
    // Because contextProvider is queried at this point and not at construction, the Context used
    // is whatever the provider returns at request time.
    return provideLocalDataDao(module, contextProvider.get());
  }

  public static DomainModule_ProvideLocalDataDaoFactory create(DomainModule module,
      Provider<Context> contextProvider) {
    return new DomainModule_ProvideLocalDataDaoFactory(module, contextProvider);
  }

  public static LocalDataDao provideLocalDataDao(DomainModule instance, Context context) {
    // This turns a null from provideLocalDataDao into a NullPointerException rather than returning
    // it.
    return Preconditions.checkNotNullFromProvides(instance.provideLocalDataDao(context));
  }
}
