/*
 * Supplies the AuthorizationInterceptor binding. Each get() asks contextProvider for a Context and
 * passes it, with the stored ApiModule, to the static provideAuthorizationInterceptor, which
 * delegates to the module's own method.
 */
package fr.talvitra.talvitra.api;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.talvitra.talvitra.api.interceptor.AuthorizationInterceptor;

import javax.inject.Provider;

public final class ApiModule_ProvideAuthorizationInterceptorFactory implements Factory<AuthorizationInterceptor> {
  private final ApiModule module;

  private final Provider<Context> contextProvider;

  public ApiModule_ProvideAuthorizationInterceptorFactory(ApiModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthorizationInterceptor get() {
    // The Context is fetched on every call, not once when the factory is built.
    return provideAuthorizationInterceptor(module, contextProvider.get());
  }

  public static ApiModule_ProvideAuthorizationInterceptorFactory create(ApiModule module,
      Provider<Context> contextProvider) {
    return new ApiModule_ProvideAuthorizationInterceptorFactory(module, contextProvider);
  }

  public static AuthorizationInterceptor provideAuthorizationInterceptor(ApiModule instance,
      Context context) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so a null interceptor never reaches callers.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthorizationInterceptor(context));
  }
}
