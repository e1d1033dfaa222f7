/*
 * Builds the FeedDb from an Android Context by delegating to DomainModule.provideFeedDb. The
 * Context comes from applicationProvider at each get() call. The DAO factories that take a
 * Provider<FeedDb> can be fed by this factory.
 */
package fr.talvitra.talvitra.domain;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.talvitra.talvitra.domain.db.FeedDb;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DomainModule_ProvideFeedDbFactory implements Factory<FeedDb> {
  private final DomainModule module;

  private final Provider<Context> applicationProvider;

  public DomainModule_ProvideFeedDbFactory(DomainModule module,
      Provider<Context> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public FeedDb get() {
    // Nothing is remembered between calls, so two get() calls lead to two provideFeedDb calls,
    // each with a freshly resolved Context.
    return provideFeedDb(module, applicationProvider.get());
  }

  public static DomainModule_ProvideFeedDbFactory create(DomainModule module,
      Provider<Context> applicationProvider) {
    return new DomainModule_ProvideFeedDbFactory(module, applicationProvider);
  }

  public static FeedDb provideFeedDb(DomainModule instance, Context application) {
    // A null database from the module is rejected here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideFeedDb(application));
  }
}
