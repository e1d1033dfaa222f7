/*
 * Supplies an OkHttpClient built from the logging interceptor alone. get() resolves
 * loggingInterceptorProvider and passes the interceptor, with the stored ApiModule, to
 * provideOkHttpClientNoAuth. Unlike the authenticated client factory, it requests no
 * AuthorizationInterceptor and no Context.
 */
package fr.talvitra.talvitra.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ApiModule_ProvideOkHttpClientNoAuthFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public ApiModule_ProvideOkHttpClientNoAuthFactory(ApiModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The interceptor is fetched on every get(); whether the same instance comes back each time is
    // up to that provider.
    return provideOkHttpClientNoAuth(module, loggingInterceptorProvider.get());
  }

  public static ApiModule_ProvideOkHttpClientNoAuthFactory create(ApiModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new ApiModule_ProvideOkHttpClientNoAuthFactory(module, loggingInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClientNoAuth(ApiModule instance,
      HttpLoggingInterceptor loggingInterceptor) {
    // A null client from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClientNoAuth(loggingInterceptor));
  }
}
