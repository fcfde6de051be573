package com.renterex.cryptowatch.shared.util.rx

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher

/**
 * The schedulers the apps' background work uses: work runs on the I/O pool, results arrive on the
 * main thread.
 */
object AppSchedulers {
    @JvmStatic
    fun io(): Scheduler = Schedulers.io()

    @JvmStatic
    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()

    /** Subscribes on io() and observes on mainThread(), for a Single, a Flowable or a Completable. */
    @JvmStatic
    fun <T> applySchedulers() = Transformer<T>()

    class Transformer<T> : SingleTransformer<T, T>, FlowableTransformer<T, T>, CompletableTransformer {
        override fun apply(upstream: Single<T>): SingleSource<T> = upstream.subscribeOn(io()).observeOn(mainThread())

        override fun apply(upstream: Flowable<T>): Publisher<T> = upstream.subscribeOn(io()).observeOn(mainThread())

        override fun apply(upstream: Completable): CompletableSource = upstream.subscribeOn(io()).observeOn(mainThread())
    }
}
