/*
 * Error payload whose three fields are all nullable, so readers must handle each being absent.
 */
package com.evrorio.kingvpn.data.restAPI.entities.base

data class ErrorResponse(
    val code: Int?,

    val message: String?,

    val stack: String?
)
