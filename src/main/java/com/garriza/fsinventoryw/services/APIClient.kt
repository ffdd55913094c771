/*
 * Builds one Retrofit instance on first use and caches it, aimed at Constants.base_url with Gson
 * parsing and request logging. Later calls return the same cached instance.
 */
package com.garriza.fsinventoryw.services

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object APIClient {


    private var retrofit: Retrofit? = null
    var BASE_URL = Constants.base_url
        private set
    /**
     * The null branch always assigns retrofit before the return, so each caller gets a built
     * instance.
     */
    fun getClient(): Retrofit? {
        if (retrofit == null) {
            val logging = HttpLoggingInterceptor()
            // BASIC logs only the request and response lines, not headers or bodies.
            logging.level = HttpLoggingInterceptor.Level.BASIC
            val gson = GsonBuilder()
                .setLenient()
                .create()
            val httpClient: OkHttpClient =
                OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(logging)
                    .build()
            retrofit = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        }
        return retrofit
    }

}
