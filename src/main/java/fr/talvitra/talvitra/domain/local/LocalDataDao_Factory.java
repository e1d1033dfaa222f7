/*
 * Builds a LocalDataDao from an injected Android Context for Dagger. Each get() fetches a Context
 * from the stored provider and passes it to newInstance, so every call constructs a new
 * LocalDataDao.
 */
package fr.talvitra.talvitra.domain.local;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class LocalDataDao_Factory implements Factory<LocalDataDao> {
  private final Provider<Context> contextProvider;

  public LocalDataDao_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalDataDao get() {
    // The Context is resolved here at call time rather than in the constructor, so the provider is
    // consulted once per get().
    return newInstance(contextProvider.get());
  }

  public static LocalDataDao_Factory create(Provider<Context> contextProvider) {
    return new LocalDataDao_Factory(contextProvider);
  }

  public static LocalDataDao newInstance(Context context) {
    return new LocalDataDao(context);
  }
}
