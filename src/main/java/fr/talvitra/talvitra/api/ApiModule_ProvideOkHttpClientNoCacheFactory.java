/*
 * Supplies an OkHttpClient from the module's provideOkHttpClientNoCache, passing it a logging
 * interceptor and an AuthorizationInterceptor taken from two providers on each get(). It takes the
 * same two interceptors as the authenticated client factory but, unlike that one, no Context.
 */
package fr.talvitra.talvitra.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.talvitra.talvitra.api.interceptor.AuthorizationInterceptor;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ApiModule_ProvideOkHttpClientNoCacheFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<AuthorizationInterceptor> authorizationInterceptorProvider;

  public ApiModule_ProvideOkHttpClientNoCacheFactory(ApiModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<AuthorizationInterceptor> authorizationInterceptorProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.authorizationInterceptorProvider = authorizationInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The logging interceptor is resolved before the authorization interceptor, matching the
    // module method's parameter order.
    return provideOkHttpClientNoCache(module, loggingInterceptorProvider.get(), authorizationInterceptorProvider.get());
  }

  public static ApiModule_ProvideOkHttpClientNoCacheFactory create(ApiModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<AuthorizationInterceptor> authorizationInterceptorProvider) {
    return new ApiModule_ProvideOkHttpClientNoCacheFactory(module, loggingInterceptorProvider, authorizationInterceptorProvider);
  }

  /**
   * Static entry point that bypasses the providers, for callers that already hold both
   * interceptors.
   */
  public static OkHttpClient provideOkHttpClientNoCache(ApiModule instance,
      HttpLoggingInterceptor loggingInterceptor,
      AuthorizationInterceptor authorizationInterceptor) {
    // checkNotNullFromProvides throws a NullPointerException if provideOkHttpClientNoCache returns
    // null, so no null client is ever bound.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClientNoCache(loggingInterceptor, authorizationInterceptor));
  }
}
