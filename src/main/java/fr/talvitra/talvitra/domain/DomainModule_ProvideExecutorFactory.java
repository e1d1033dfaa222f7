/*
 * Exposes the Executor built by DomainModule.provideExecutor(), which needs no dependency besides
 * the module itself. Each get() asks the module again, because no result is stored here.
 */
package fr.talvitra.talvitra.domain;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DomainModule_ProvideExecutorFactory implements Factory<Executor> {
  private final DomainModule module;

  public DomainModule_ProvideExecutorFactory(DomainModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    return provideExecutor(module);
  }

  public static DomainModule_ProvideExecutorFactory create(DomainModule module) {
    return new DomainModule_ProvideExecutorFactory(module);
  }

  // Static form for callers that already hold the module.
  public static Executor provideExecutor(DomainModule instance) {
    // A null executor from the module becomes a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideExecutor());
  }
}
