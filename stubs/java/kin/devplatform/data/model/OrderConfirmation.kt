// Stand-in for the Kin SDK (payment service, not served): a confirmed order and its JWT.
package kin.devplatform.data.model

class OrderConfirmation(val jwtConfirmation: String?)
