package fr.talvitra.talvitra.api.interceptor

import android.content.Context

import fr.talvitra.talvitra.utils.AppUtils

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs every request with the JWT saved at sign-in. The token is read per request, so one saved
 * after the client was built is used; with none saved the request goes out unsigned.
 */
class AuthorizationInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = AppUtils.getToken(context)
        if (token.isNullOrEmpty()) return chain.proceed(chain.request())
        return chain.proceed(
            chain.request().newBuilder().header("Authorization", "Bearer $token").build()
        )
    }
}
