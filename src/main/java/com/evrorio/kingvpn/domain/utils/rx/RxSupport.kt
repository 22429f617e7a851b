/*
 * Wraps each Rx type the same way: subscribe on the io scheduler, observe on the main thread, and
 * add the subscription to one CompositeDisposable as it is made. A lifecycle observer disposes
 * that composite on ON_DESTROY, and a later add to the disposed composite disposes the new
 * subscription at once.
 */
package com.evrorio.kingvpn.domain.utils.rx

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers

/**
 * Runs the work on the io scheduler and delivers on the main thread. Every subscription is
 * disposed when the lifecycle is destroyed, so nothing reaches a destroyed screen.
 */
class RxSupport(lifecycle: Lifecycle) : IRxSupport {

    private val subscriptions = CompositeDisposable()

    init {
        lifecycle.addObserver(GenericLifecycleObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) subscriptions.dispose()
        })
    }

    /**
     * Delegates to the Single overload, since a List satisfies its Any bound whatever its element
     * type.
     */
    override fun <T> setupList(upstream: Single<List<T>>): Single<List<T>> = setup(upstream)

    override fun <T : Any> setup(upstream: Single<T>): Single<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { subscriptions.add(it) }

    override fun <T : Any> setup(upstream: Observable<T>): Observable<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { subscriptions.add(it) }

    override fun setup(upstream: Completable): Completable =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { subscriptions.add(it) }

    /**
     * A Flowable hands doOnSubscribe a Subscription, not a Disposable; the wrapper cancels it when
     * the composite is disposed.
     */
    override fun <T : Any> setup(upstream: Flowable<T>): Flowable<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { subscription -> subscriptions.add(Disposables.fromSubscription(subscription)) }
}
