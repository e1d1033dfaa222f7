/*
 * Dagger factory behind the unqualified Retrofit binding: get() takes a client from its provider
 * on every call and passes it with the module to the static method, so each call returns a new
 * Retrofit.
 */
package fr.talvitra.talvitra.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ApiModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<OkHttpClient> clientProvider;

  public ApiModule_ProvideRetrofitFactory(ApiModule module, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(module, clientProvider.get());
  }

  public static Retrofit provideRetrofit(ApiModule instance, OkHttpClient client) {
    // Throws if the @Provides method returned null.
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(client));
  }
}
