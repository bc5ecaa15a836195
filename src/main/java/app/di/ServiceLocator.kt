package app.di

import app.theme2.AppConfig
import network.ApiService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Gives fragments the app's Retrofit service. Almost every ApiService method takes an absolute
 * @Url and its headers per call (ApiHelper.buildHeaders), so the base URL only serves the My Apps
 * calls, which are relative to the admin API; it keeps its path segment only with a trailing '/'.
 */
class ServiceLocator(private val baseUrl: String = AppConfig.adminApiUrl) {

    /** Built on first use and kept for the life of this locator. */
    val apiService: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder().build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    companion object {
        fun create(locator: ServiceLocator): ApiService = locator.apiService

        /** A service whose relative paths resolve against baseUrl. */
        fun create(baseUrl: String): ApiService = ServiceLocator(baseUrl).apiService
    }
}
