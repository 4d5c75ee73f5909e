/*
 * Builds one Retrofit instance for the app's API and exposes two service proxies from it, one of
 * them the suspend-based ApiServiceCoroutine. Object initialization reads the base URL from a
 * string resource through the application context, so the first access must come after that
 * context is available. Every request passes through AppInterceptor, which adds a User-Agent
 * header, before OkHttp sends it.
 */
package jp.co.talrotia.data.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.io.IOException
import java.util.concurrent.TimeUnit

import jp.co.talrotia.TalrotiaApplication
import jp.co.talrotia.R

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiServiceImp {
    private val BASE_URL: String =TalrotiaApplication.applicationContext().getString(R.string.api_base_url)
    /**
     * Lenient parsing lets Gson accept slightly malformed JSON in responses.
     */
    private var gson: Gson = GsonBuilder().setLenient().create()
    private var retrofit: Retrofit =

        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(provideOkHttpClient(AppInterceptor()))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

    val service_tab = retrofit.create(ApiService::class.java)

    // コルーチンで通信処理時のAPI定義
    val coService = retrofit.create(ApiServiceCoroutine::class.java)

    //OkHttpClient
    private fun provideOkHttpClient(interceptor: AppInterceptor): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.apply {
            addInterceptor(interceptor)
            // Writes get a shorter limit than connects and reads.
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(15, TimeUnit.SECONDS)
        }
        return builder.build()
    }

    //AppInterceptor
    class AppInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val requestBuilder =
                chain.request()
                    .newBuilder().addHeader(
                    "User-Agent",
                    TalrotiaApplication.userAgent
                )
            return chain.proceed(requestBuilder.build())
        }
    }
}
