/*
 * Base class giving API subclasses one ErrorHandler for mapping failures.
 */
package com.evrorio.kingvpn.data.restAPI.core

open class ApiBase {
    protected val errorHandler: IErrorHandler = ErrorHandler()
}
