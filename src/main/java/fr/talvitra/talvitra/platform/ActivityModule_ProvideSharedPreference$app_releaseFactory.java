/*
 * Dagger Factory for the SharedPreferenceUtils of ActivityModule. Each get reads the current
 * BaseActivity from activityProvider and passes it to provideSharedPreference$app_release. It
 * returns the result after checkNotNullFromProvides, which throws NullPointerException if the
 * result is null.
 */
package fr.talvitra.talvitra.platform;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.talvitra.talvitra.ui.BaseActivity;
import fr.talvitra.talvitra.utils.SharedPreferenceUtils;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ActivityModule_ProvideSharedPreference$app_releaseFactory implements Factory<SharedPreferenceUtils> {
  private final ActivityModule module;

  private final Provider<BaseActivity> activityProvider;

  public ActivityModule_ProvideSharedPreference$app_releaseFactory(ActivityModule module,
      Provider<BaseActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public SharedPreferenceUtils get() {
    return provideSharedPreference$app_release(module, activityProvider.get());
  }

  public static ActivityModule_ProvideSharedPreference$app_releaseFactory create(ActivityModule module,
      Provider<BaseActivity> activityProvider) {
    return new ActivityModule_ProvideSharedPreference$app_releaseFactory(module, activityProvider);
  }

  // Static, so a caller that already holds the activity can skip the provider; it applies the same
  // null check as get.
  public static SharedPreferenceUtils provideSharedPreference$app_release(ActivityModule instance, BaseActivity activity) {
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPreference$app_release(activity));
  }
}
