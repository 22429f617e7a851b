/*
 * Plain data holder for a user: traffic counters, timestamps, and a jwt and username that can be
 * reassigned.
 */
package com.evrorio.kingvpn.data.restAPI.entities

import java.util.Date

data class UserResponse(
    var jwt: String?,
    val usedTraffic: Long,
    val totalTraffic: Long,
    val updatedAt: Date,
    val createdAt: Date,
    var username: String,
    val platform: String,
    val language: String,
    val id: String
)
