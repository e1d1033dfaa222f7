/*
 * Exposes the CoroutineScope declared by RepositoryModule as a Dagger Factory. get() passes the
 * stored module to the static provideCoroutineScope, which calls the module method and checks its
 * result.
 */
package fr.talvitra.talvitra.domain.repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class RepositoryModule_ProvideCoroutineScopeFactory implements Factory<CoroutineScope> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideCoroutineScopeFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public CoroutineScope get() {
    return provideCoroutineScope(module);
  }

  public static RepositoryModule_ProvideCoroutineScopeFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideCoroutineScopeFactory(module);
  }

  public static CoroutineScope provideCoroutineScope(RepositoryModule instance) {
    // checkNotNullFromProvides throws if the module method returns null, so a missing scope fails
    // at provision time instead of later in whatever uses it.
    return Preconditions.checkNotNullFromProvides(instance.provideCoroutineScope());
  }
}
