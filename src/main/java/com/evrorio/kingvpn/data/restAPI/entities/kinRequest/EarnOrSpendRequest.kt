/*
 * Pairs a username with an offer id; both must be non-null strings.
 */
package com.evrorio.kingvpn.data.restAPI.entities.kinRequest

data class EarnOrSpendRequest(
    val username: String,
    val offerId: String
)
