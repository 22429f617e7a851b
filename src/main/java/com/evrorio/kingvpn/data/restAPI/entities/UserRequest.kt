/*
 * Immutable username, password and platform strings, compared by value as a data class.
 */
package com.evrorio.kingvpn.data.restAPI.entities

data class UserRequest(
        val username: String,
        val password: String,
        val platform: String
)
