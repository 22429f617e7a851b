/*
 * One Kin offer from the server; `type` is nullable, so `OfferTypeParser` can leave it null for
 * unknown strings.
 */
package com.evrorio.kingvpn.data.restAPI.entities.kinRequest

data class OfferResponse (
    val amount: Int,
    val description: String,
    val id: String,
    val title: String,
    val type: OfferType?,
    val walletAddress: String
){
    /**
     * `value` holds the wire string, which differs from the constant name for `PAY`.
     */
    enum class OfferType(val value:String){
        EARN("earn"),
        SPEND("spend"),
        PAY("pay_to_user")
    }
}
