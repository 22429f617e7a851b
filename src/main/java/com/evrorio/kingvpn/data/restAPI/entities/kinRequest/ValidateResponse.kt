/*
 * Validation result whose fields are all nullable and default to null, so any of them may be
 * absent.
 */
package com.evrorio.kingvpn.data.restAPI.entities.kinRequest

data class ValidateResponse (val success: Int? = null, val offerId: String? = null,val username:String? = null)
