/*
 * Dagger bindings for the network stack: a logging interceptor and a token-signing interceptor
 * feed three OkHttp clients. The unqualified client is signed and disk-cached, the @NoCache one is
 * signed without a cache, and the @NoAuthorization one only logs. Two Retrofit instances wrap the
 * unqualified and @NoCache clients through one shared builder. No provider is scoped, so each
 * injection builds a fresh instance.
 */
package fr.talvitra.talvitra.api

import android.content.Context

import dagger.Module
import dagger.Provides

import fr.talvitra.talvitra.api.interceptor.AuthorizationInterceptor
import fr.talvitra.talvitra.injection.NoAuthorization
import fr.talvitra.talvitra.injection.NoCache
import fr.talvitra.talvitra.utils.ApiUtils

import java.io.File

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class ApiModule {

    companion object {
        /**
         * Retrofit resolves each service path against this root, which must end in a slash.
         */
        const val BASE_URL = "https://kitchenpal-engine-prod.nw.r.appspot.com/"
        /**
         * 10 × 1024 × 1024 = 10,485,760 bytes; the L suffix keeps it a Long, the type Cache
         * expects.
         */
        private const val CACHE_SIZE = 10L * 1024 * 1024
    }

    /**
     * BASIC logs each request line and response status line with timing, but no headers or bodies.
     */
    @Provides
    fun provideLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }

    @Provides
    fun provideAuthorizationInterceptor(context: Context): AuthorizationInterceptor =
        AuthorizationInterceptor(context)

    /**
     * The main client keeps an HTTP cache in the app's cache folder.
     */
    @Provides
    fun provideOkHttpClient(
        context: Context,
        loggingInterceptor: HttpLoggingInterceptor,
        authorizationInterceptor: AuthorizationInterceptor
    ): OkHttpClient = OkHttpClient.Builder()
        .cache(Cache(File(context.cacheDir, "http"), CACHE_SIZE))
        .addInterceptor(authorizationInterceptor)
        .addInterceptor(loggingInterceptor)
        .build()

    /**
     * Logging only: requests carry no Authorization header and nothing is written to a disk cache.
     */
    @Provides
    @NoAuthorization
    fun provideOkHttpClientNoAuth(loggingInterceptor: HttpLoggingInterceptor): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .build()

    @Provides
    @NoCache
    fun provideOkHttpClientNoCache(
        loggingInterceptor: HttpLoggingInterceptor,
        authorizationInterceptor: AuthorizationInterceptor
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(authorizationInterceptor)
        .addInterceptor(loggingInterceptor)
        .build()

    @Provides
    fun provideRetrofit(client: OkHttpClient): Retrofit = createRetrofit(client)

    @Provides
    @NoCache
    fun provideRetrofitNoCache(@NoCache client: OkHttpClient): Retrofit = createRetrofit(client)

    /**
     * Shared by both Retrofit providers, so the two instances differ only in the client they wrap.
     */
    private fun createRetrofit(client: OkHttpClient): Retrofit = Retrofit.Builder()
        .client(client)
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create(ApiUtils.gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
}
