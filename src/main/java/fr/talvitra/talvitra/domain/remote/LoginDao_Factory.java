/*
 * Supplies LoginDao objects with no dependencies. create() hands back one shared factory, while
 * get() and newInstance() each construct a fresh LoginDao.
 */
package fr.talvitra.talvitra.domain.remote;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class LoginDao_Factory implements Factory<LoginDao> {
  @Override
  public LoginDao get() {
    return newInstance();
  }

  public static LoginDao_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LoginDao newInstance() {
    return new LoginDao();
  }

  // The holder class delays building the shared factory until create() first reads INSTANCE,
  // relying on JVM class initialization to run that setup once.
  private static final class InstanceHolder {
    private static final LoginDao_Factory INSTANCE = new LoginDao_Factory();
  }
}
