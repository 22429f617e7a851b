/*
 * Success payload whose internal fields are visible only inside this module; only id may be null.
 */
package com.evrorio.kingvpn.data.restAPI.entities.base

data class SuccessResponse(
    internal val id: Int?,
    internal val message: String,
)
