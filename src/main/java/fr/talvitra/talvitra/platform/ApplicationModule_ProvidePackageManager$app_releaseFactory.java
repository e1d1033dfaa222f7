/*
 * Dagger Factory for the PackageManager of ApplicationModule. Both get and the static
 * providePackageManager$app_release call the module's method of that name and reject a null result
 * with NullPointerException through checkNotNullFromProvides. No instance is stored, so each get
 * calls the module anew.
 */
package fr.talvitra.talvitra.platform;

import android.content.pm.PackageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ApplicationModule_ProvidePackageManager$app_releaseFactory implements Factory<PackageManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePackageManager$app_releaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public PackageManager get() {
    return providePackageManager$app_release(module);
  }

  public static ApplicationModule_ProvidePackageManager$app_releaseFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvidePackageManager$app_releaseFactory(module);
  }

  public static PackageManager providePackageManager$app_release(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePackageManager$app_release());
  }
}
