package com.galravan.stealth.sdk.data.network.converter

import com.galravan.stealth.sdk.data.model.api.AfterKey
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * A JSON string reads as a String key and a whole number as an Int key; each is written back in
 * the form it came in. Null is handled by nullSafe() where it is registered.
 */
internal class AfterKeyJsonAdapter : JsonAdapter<AfterKey>() {

    override fun fromJson(reader: JsonReader): AfterKey = when (reader.peek()) {
        // nextInt throws on a fraction or a number beyond Int range.
        JsonReader.Token.NUMBER -> AfterKey(reader.nextInt())
        else -> AfterKey(reader.nextString())
    }

    override fun toJson(writer: JsonWriter, value: AfterKey?) {
        // A null key writes JSON null; a key that is neither Number nor String fails the cast.
        when (val key = value?.value) {
            is Number -> writer.value(key)
            else -> writer.value(key as String?)
        }
    }
}
