/*
 * Wraps a payload under `offers`; `getOffers` responses arrive in this form.
 */
package com.evrorio.kingvpn.data.restAPI.entities.kinRequest

data class EmptyClass<T>(val offers: T)
