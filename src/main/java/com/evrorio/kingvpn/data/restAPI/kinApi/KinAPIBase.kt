/*
 * Base for Kin API clients that passes each Rx call through `errorHandler.processError`, so
 * subscribers get the processed error instead of the raw throwable. Successful values pass through
 * untouched.
 */
package com.evrorio.kingvpn.data.restAPI.kinApi

import com.evrorio.kingvpn.data.restAPI.core.ApiBase

import io.reactivex.Completable
import io.reactivex.Single

open class KinAPIBase : ApiBase(){
    fun <TResponse> processResponse(upstream: Single<TResponse>): Single<TResponse> {
        return upstream.onErrorResumeNext { throwable -> Single.error<TResponse>(errorHandler.processError(throwable)) }
    }
    /**
     * Same error mapping, with the element type kept for list results.
     */
    fun <TResponse> processListResponse(upstream: Single<List<TResponse>>): Single<List<TResponse>> {
        return upstream.onErrorResumeNext { throwable -> Single.error<List<TResponse>>(errorHandler.processError(throwable)) }
    }

    /**
     * Completable variant: completion passes through and only errors are replaced.
     */
    fun processResponse(upstream: Completable): Completable {
        return upstream.onErrorResumeNext { throwable -> Completable.error(errorHandler.processError(throwable)) }
    }
}
