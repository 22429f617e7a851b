/*
 * Immutable server record with location, premium flag, address, protocol, port and timestamps.
 * Under Gson's default naming, the JSON keys match property names such as _id.
 */
package com.evrorio.kingvpn.data.restAPI.entities

import java.util.Date

data class Server(
    val countryISO: String,
    val cityName: String,
    val premium: Boolean,
    val address: String,
    val nasidentifier: String,
    val type: String,
    val protocol: String,
    val port: Int,
    val _id: String,
    val createdAt: Date,
    val updatedAt: Date
)
