/*
 * Builds the Retrofit service for the feed API, turning JSON into objects with one shared Gson
 * instance whose SerializeNullAdapterFactory is registered once, when the object is first loaded.
 */
package fr.talvitra.talvitra.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import fr.talvitra.talvitra.api.services.FeedService
import fr.talvitra.talvitra.utils.gson.SerializeNullAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiUtils {

    /**
     * This is a var, so replacing it only affects services created afterwards; it must be non-null
     * when createFeedService runs, because GsonConverterFactory rejects null.
     */
    var gson: Gson? = GsonBuilder().registerTypeAdapterFactory(SerializeNullAdapterFactory()).create()
    fun createFeedService(client: OkHttpClient, baseUrl: String): FeedService {
        return Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(baseUrl)
            .build().create(FeedService::class.java)
    }
}
