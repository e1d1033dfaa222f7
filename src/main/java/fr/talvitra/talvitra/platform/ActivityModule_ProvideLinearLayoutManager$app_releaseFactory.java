/*
 * Dagger Factory for a LinearLayoutManager that ActivityModule builds from a BaseActivity. get
 * first asks activityProvider for the activity, then passes it to the module's
 * provideLinearLayoutManager$app_release. The result goes through checkNotNullFromProvides, which
 * throws NullPointerException on null.
 */
package fr.talvitra.talvitra.platform;

import androidx.recyclerview.widget.LinearLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.talvitra.talvitra.ui.BaseActivity;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ActivityModule_ProvideLinearLayoutManager$app_releaseFactory implements Factory<LinearLayoutManager> {
  private final ActivityModule module;

  private final Provider<BaseActivity> activityProvider;

  public ActivityModule_ProvideLinearLayoutManager$app_releaseFactory(ActivityModule module,
      Provider<BaseActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public LinearLayoutManager get() {
    // The activity is fetched on every get, not at construction, and no manager is kept. Two gets
    // therefore call the module twice and return whatever it gives each time.
    return provideLinearLayoutManager$app_release(module, activityProvider.get());
  }

  public static ActivityModule_ProvideLinearLayoutManager$app_releaseFactory create(ActivityModule module,
      Provider<BaseActivity> activityProvider) {
    return new ActivityModule_ProvideLinearLayoutManager$app_releaseFactory(module, activityProvider);
  }

  public static LinearLayoutManager provideLinearLayoutManager$app_release(ActivityModule instance, BaseActivity activity) {
    return Preconditions.checkNotNullFromProvides(instance.provideLinearLayoutManager$app_release(activity));
  }
}
