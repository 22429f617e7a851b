/*
 * A single `jwt` string, sent as a body and returned by most Kin calls.
 */
package com.evrorio.kingvpn.data.restAPI.entities.kinRequest

data class JwtRequest(val jwt: String)
