/*
 * Supplies the Context returned by ApplicationModule's provideContext$app_release, passed through
 * checkNotNullFromProvides so that a null from the module throws NullPointerException instead of
 * being injected. Only the module is stored, and every get calls it again.
 */
package fr.talvitra.talvitra.platform;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ApplicationModule_ProvideContext$app_releaseFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideContext$app_releaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext$app_release(module);
  }

  public static ApplicationModule_ProvideContext$app_releaseFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideContext$app_releaseFactory(module);
  }

  public static Context provideContext$app_release(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideContext$app_release());
  }
}
