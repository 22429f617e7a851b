package com.evrorio.kingvpn.data.restAPI.core

import com.evrorio.kingvpn.data.restAPI.entities.base.ErrorResponse
import com.google.gson.Gson
import com.google.gson.JsonParseException
import retrofit2.HttpException

class ErrorHandler : IErrorHandler {
    private val gson = Gson()

    override fun processError(throwable: Throwable): Throwable {
        // Only an HTTP error whose body parses to ErrorResponse is wrapped; anything else, a body
        // that is no JSON included, is returned unchanged. An empty body parses to null and falls
        // through.
        if (throwable !is HttpException) return throwable

        val errorBody = throwable.response().errorBody() ?: return throwable

        val errorData = try {
            gson.fromJson<ErrorResponse>(errorBody.charStream(), ErrorResponse::class.java)
        } catch (e: JsonParseException) {
            null
        } ?: return throwable

        return ApiException(errorData.message, throwable, errorData)
    }
}
