/*
 * Gson deserializer that turns a JSON string into an `OfferType` by exact, case-sensitive match on
 * `value`, not on the enum name.
 */
package com.evrorio.kingvpn.data.restAPI.entities.kinRequest

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class OfferTypeParser : JsonDeserializer<OfferResponse.OfferType> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): OfferResponse.OfferType? {
        for (type in OfferResponse.OfferType.values())
            // For example, `"pay_to_user"` yields `PAY`, while `"PAY"` or `"Earn"` match nothing.
            if(type.value.equals(json.asString))return type

        // Unknown strings give null instead of throwing.
        return null
    }
}
