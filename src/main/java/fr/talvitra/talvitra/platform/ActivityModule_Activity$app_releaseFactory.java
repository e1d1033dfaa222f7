/*
 * Supplies the BaseActivity that ActivityModule's activity$app_release returns. Both get and the
 * static method go through checkNotNullFromProvides, which throws NullPointerException if the
 * module gives null. Nothing is cached, so each get asks the module again, and create only wraps
 * the constructor.
 */
package fr.talvitra.talvitra.platform;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.talvitra.talvitra.ui.BaseActivity;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ActivityModule_Activity$app_releaseFactory implements Factory<BaseActivity> {
  private final ActivityModule module;

  public ActivityModule_Activity$app_releaseFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public BaseActivity get() {
    return activity$app_release(module);
  }

  public static ActivityModule_Activity$app_releaseFactory create(ActivityModule module) {
    return new ActivityModule_Activity$app_releaseFactory(module);
  }

  public static BaseActivity activity$app_release(ActivityModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.activity$app_release());
  }
}
