/*
 * Dagger Factory for the ProgressBarDialog that ActivityModule builds from a BaseActivity; create
 * and the constructor only store the module and the activity provider. The static method does the
 * work: it calls provideProgressDialog$app_release, and checkNotNullFromProvides throws
 * NullPointerException if the module returns null.
 */
package fr.talvitra.talvitra.platform;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.talvitra.talvitra.ui.BaseActivity;
import fr.talvitra.talvitra.ui.ProgressBarDialog;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ActivityModule_ProvideProgressDialog$app_releaseFactory implements Factory<ProgressBarDialog> {
  private final ActivityModule module;

  private final Provider<BaseActivity> activityProvider;

  public ActivityModule_ProvideProgressDialog$app_releaseFactory(ActivityModule module,
      Provider<BaseActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public ProgressBarDialog get() {
    // The activity provider is read only here, once per get, and nothing is cached between calls,
    // so each get yields a fresh call to the module.
    return provideProgressDialog$app_release(module, activityProvider.get());
  }

  public static ActivityModule_ProvideProgressDialog$app_releaseFactory create(ActivityModule module,
      Provider<BaseActivity> activityProvider) {
    return new ActivityModule_ProvideProgressDialog$app_releaseFactory(module, activityProvider);
  }

  public static ProgressBarDialog provideProgressDialog$app_release(ActivityModule instance, BaseActivity activity) {
    return Preconditions.checkNotNullFromProvides(instance.provideProgressDialog$app_release(activity));
  }
}
