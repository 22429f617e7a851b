/*
 * Reports a VPN failure as a Throwable tagged with a TypeError category, with or without an
 * underlying cause.
 */
package com.evrorio.kingvpn.domain.managers.vpn

class VPNError : Throwable {
    var typeError: TypeError
    /**
     * Overrides Throwable's nullable message with a non-null one; both constructors set it to the
     * same text they pass to super.
     */
    override var message: String

    enum class TypeError {
        AUTH_FILED, CONFIGURATION_WRONG, INTERNAL_ERROR, NETWORK_ERROR, NOPROCESS_ERROR, USER_VPN_PASSWORD_CANCELLED_ERROR, PERMISSION_ERROR
    }

    constructor(typeError: TypeError, message: String, throwable: Throwable) : super(
        message,
        throwable
    ) {
        this.typeError = typeError
        this.message = message


    }

    constructor(typeError: TypeError, message: String) : super(message) {
        this.typeError = typeError
        this.message = message
    }


}
