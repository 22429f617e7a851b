/*
 * Builds Retrofit service clients with RxJava2 call adapters, Gson carrying the registered type
 * adapters, and OkHttp carrying the added interceptors. Configure first: the first
 * createRetrofitApi call freezes that state into one Retrofit instance, which all later calls
 * reuse.
 */
package com.evrorio.kingvpn.data.restAPI.core

import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.OfferResponse
import com.evrorio.kingvpn.data.restAPI.entities.kinRequest.OfferTypeParser
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ApiBuilderHelper {

    private val interceptors = mutableListOf<Interceptor>()

    private val gsonTypeAdapters = hashMapOf<Class<*>, Any>()

    /**
     * Built on the first createRetrofitApi call; later url arguments, interceptors and adapters
     * are ignored.
     */
    private var retrofit: Retrofit? = null

    init {
        // Registered at construction so every client can deserialize OfferType through
        // OfferTypeParser.
        addGsonTypeAdapter(OfferResponse.OfferType::class.java, OfferTypeParser())
    }

    private fun addInterceptor(interceptor: Interceptor): ApiBuilderHelper {
        interceptors.add(interceptor)
        return this
    }

    fun addLoggingInterceptor(level: HttpLoggingInterceptor.Level): ApiBuilderHelper {
        return addInterceptor(HttpLoggingInterceptor().setLevel(level))
    }

    fun <T> createRetrofitApi(url: String, service: Class<T>): T {

        if (retrofit == null) {
            retrofit = Retrofit.Builder()
                    .baseUrl(url)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(provideGsonConverterFactory())
                    .client(createOkHttpClient())
                    .build()
        }

        return retrofit!!.create(service)
    }

    private fun createOkHttpClient(): OkHttpClient {
        // Passing null disables response caching.
        val builder = OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .cache(null)

        // Interceptors see each request in the order they were added.
        interceptors.forEach { builder.addInterceptor(it) }

        return builder.build()
    }

    private fun provideGsonConverterFactory(): GsonConverterFactory {
        val gson = GsonBuilder()

        gsonTypeAdapters.forEach { (type, adapter) -> gson.registerTypeAdapter(type, adapter) }

        return GsonConverterFactory.create(gson.create())
    }

    fun addGsonTypeAdapter(type: Class<*>, typeAdapter: Any): ApiBuilderHelper {
        // Keyed by class, so a second adapter for the same type replaces the first.
        gsonTypeAdapters[type] = typeAdapter
        return this
    }
}
