/*
 * Maps a failure to the throwable that callers should see, which may be unchanged.
 */
package com.evrorio.kingvpn.data.restAPI.core

interface IErrorHandler {
    fun processError(throwable: Throwable): Throwable
}
