/*
 * Supplies the authenticated OkHttpClient binding. get() pulls a Context, an
 * HttpLoggingInterceptor and an AuthorizationInterceptor from three providers, and the static
 * provideOkHttpClient passes them to the stored ApiModule's provideOkHttpClient, rejecting a null
 * result. Of the three client factories shown, only this one also takes a Context: the no-auth
 * variant takes just the logging interceptor, and the no-cache variant takes both interceptors but
 * no Context.
 */
package fr.talvitra.talvitra.api;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.talvitra.talvitra.api.interceptor.AuthorizationInterceptor;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ApiModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  private final Provider<Context> contextProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<AuthorizationInterceptor> authorizationInterceptorProvider;

  public ApiModule_ProvideOkHttpClientFactory(ApiModule module, Provider<Context> contextProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<AuthorizationInterceptor> authorizationInterceptorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.authorizationInterceptorProvider = authorizationInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Providers are resolved in argument order on each call, so a failure in any of them surfaces
    // before the module method runs.
    return provideOkHttpClient(module, contextProvider.get(), loggingInterceptorProvider.get(), authorizationInterceptorProvider.get());
  }

  public static ApiModule_ProvideOkHttpClientFactory create(ApiModule module,
      Provider<Context> contextProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<AuthorizationInterceptor> authorizationInterceptorProvider) {
    return new ApiModule_ProvideOkHttpClientFactory(module, contextProvider, loggingInterceptorProvider, authorizationInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(ApiModule instance, Context context,
      HttpLoggingInterceptor loggingInterceptor,
      AuthorizationInterceptor authorizationInterceptor) {
    // checkNotNullFromProvides turns a null client into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(context, loggingInterceptor, authorizationInterceptor));
  }
}
