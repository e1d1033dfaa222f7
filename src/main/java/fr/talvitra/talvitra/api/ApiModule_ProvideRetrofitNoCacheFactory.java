/*
 * Supplies a Retrofit instance by passing an OkHttpClient from clientProvider to the stored
 * ApiModule's provideRetrofitNoCache. Which OkHttpClient binding arrives through clientProvider
 * depends on what the caller of create() passes in.
 */
package fr.talvitra.talvitra.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiModule_ProvideRetrofitNoCacheFactory implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<OkHttpClient> clientProvider;

  public ApiModule_ProvideRetrofitNoCacheFactory(ApiModule module,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // The client is resolved on every get(), and a null Retrofit from the module is turned into a
    // NullPointerException.
    return provideRetrofitNoCache(module, clientProvider.get());
  }

  public static ApiModule_ProvideRetrofitNoCacheFactory create(ApiModule module,
      Provider<OkHttpClient> clientProvider) {
    return new ApiModule_ProvideRetrofitNoCacheFactory(module, clientProvider);
  }

  public static Retrofit provideRetrofitNoCache(ApiModule instance, OkHttpClient client) {
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofitNoCache(client));
  }
}
