/*
 * Declares one hook for each Rx stream type that takes an upstream and returns a stream of the
 * same type, so callers can wrap chains the same way.
 */
package com.evrorio.kingvpn.domain.utils.rx

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

interface IRxSupport {
    fun  <T>setupList(upstream: Single<List<T>>): Single<List<T>>


    fun <T:Any> setup(upstream: Single<T>): Single<T>


    fun <T:Any> setup(upstream: Observable<T>): Observable<T>


    fun setup(upstream: Completable): Completable


    fun <T:Any> setup(upstream: Flowable<T>): Flowable<T>

}
