package com.renterex.cryptowatch.shared.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.renterex.cryptowatch.shared.data.coin.CoinType
import com.renterex.cryptowatch.shared.data.converter.CoinTypeAdapter
import com.renterex.cryptowatch.shared.data.converter.CurrencyTypeAdapter
import com.renterex.cryptowatch.shared.data.converter.ExchangeTypeAdapter
import com.renterex.cryptowatch.shared.data.exchange.Exchange
import com.renterex.cryptowatch.shared.model.Currency
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.dsl.context.Context
import timber.log.Timber

/**
 * The module bodies that NetworkModule names. The Retrofit builder and the services are declared
 * by ExchangeServicesModule, and nothing resolves Rx schedulers, so those two bodies declare nothing.
 */
object HttpModuleDefinition {
    /**
     * When the system property named by EXCHANGE_URL_PROPERTY holds a base URL, every request goes
     * there instead, with the original host as the first path segment.
     */
    const val EXCHANGE_URL_PROPERTY = "cryptowatch.exchangeBaseUrl"

    @JvmField
    val instance: Context.() -> Unit = {
        bean {
            val builder = OkHttpClient.Builder().addInterceptor(get<HttpLoggingInterceptor>())
            System.getProperty(EXCHANGE_URL_PROPERTY)?.let { HttpUrl.get(it) }?.let { base ->
                builder.addInterceptor(Interceptor { chain ->
                    val url = chain.request().url()
                    val target = base.newBuilder().addPathSegment(url.host()).addEncodedPathSegments(url.encodedPath().removePrefix("/"))
                            .encodedQuery(url.encodedQuery()).build()
                    chain.proceed(chain.request().newBuilder().url(target).build())
                })
            }
            builder.build()
        }
    }
}

object JsonModuleDefinition {
    @JvmField
    val instance: Context.() -> Unit = {
        bean<Gson> {
            GsonBuilder().registerTypeAdapter(CoinType::class.java, CoinTypeAdapter())
                    .registerTypeAdapter(Currency::class.java, CurrencyTypeAdapter())
                    .registerTypeAdapter(Exchange::class.java, ExchangeTypeAdapter())
                    .create()
        }
    }
}

object LoggingModuleDefinition {
    @JvmField
    val instance: Context.() -> Unit = {
        bean { HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { Timber.d(it) }).setLevel(HttpLoggingInterceptor.Level.BASIC) }
    }
}

object RxModuleDefinition {
    @JvmField
    val instance: Context.() -> Unit = {}
}

object RetrofitModuleDefinition {
    @JvmField
    val instance: Context.() -> Unit = {}
}
