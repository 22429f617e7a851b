/*
 * Offer request made of a subject plus a payload that holds the offer's id and amount, with an
 * optional sender and recipient that share the same three-field shape.
 */
package com.evrorio.kingvpn.data.restAPI.entities.kinRequest

data class CustomOffer(
    val subject: String,
    val payload: Payload
) {
    data class Payload(
        val offer: Offer,
        val sender: Sender?,
        val recipient: Recipient?
    )

    data class Offer(
        val id: String,
        val amount: Int
    )

    data class Sender(
        val user_id: String,
        val title: String,
        val description: String
    )

    data class Recipient(
        val user_id: String,
        val title: String,
        val description: String
    )
}
