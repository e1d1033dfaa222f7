/*
 * Supplies the HttpLoggingInterceptor binding by calling provideLoggingInterceptor on the stored
 * ApiModule, which needs no other dependency; create() and the constructor build the same factory.
 */
package fr.talvitra.talvitra.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class ApiModule_ProvideLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final ApiModule module;

  public ApiModule_ProvideLoggingInterceptorFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideLoggingInterceptor(module);
  }

  public static ApiModule_ProvideLoggingInterceptorFactory create(ApiModule module) {
    return new ApiModule_ProvideLoggingInterceptorFactory(module);
  }

  public static HttpLoggingInterceptor provideLoggingInterceptor(ApiModule instance) {
    // A null return from the module method becomes a NullPointerException here instead of a null
    // binding.
    return Preconditions.checkNotNullFromProvides(instance.provideLoggingInterceptor());
  }
}
