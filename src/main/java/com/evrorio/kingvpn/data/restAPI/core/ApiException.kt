/*
 * Runtime exception that carries a parsed ErrorResponse beside its message and cause.
 */
package com.evrorio.kingvpn.data.restAPI.core

import com.evrorio.kingvpn.data.restAPI.entities.base.ErrorResponse

class ApiException(message: String?, cause: Throwable?, val details: ErrorResponse) : RuntimeException(message, cause)
