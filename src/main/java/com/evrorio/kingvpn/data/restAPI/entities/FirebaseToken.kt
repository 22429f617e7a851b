/*
 * Data holder for a single Firebase token string, compared by value.
 */
package com.evrorio.kingvpn.data.restAPI.entities

data class FirebaseToken(val firebaseToken: String)
