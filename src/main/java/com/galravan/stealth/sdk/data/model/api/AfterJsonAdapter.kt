/*
 * Reads and writes After as a JSON object with service and key fields, handing each field to the
 * adapter Moshi supplies for its type. fromJson matches names through options by index and builds
 * After only after endObject, once both fields have been seen. toJson writes the two fields in a
 * fixed order. Null values are rejected in both directions.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AfterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<After>() {
    /**
     * Index order here drives the when branches in fromJson, where 0 is service and 1 is key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("service", "key")
        
    private val serviceAdapter: JsonAdapter<Service> =
        moshi.adapter<Service>(Service::class.java, emptySet(), "service")
        
    private val afterKeyAdapter: JsonAdapter<AfterKey> =
        moshi.adapter<AfterKey>(AfterKey::class.java, emptySet(), "key")
        
    /**
     * Capacity 27 equals the length of GeneratedJsonAdapter(After), which is 21 + 5 + 1
     * characters.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("After").append(')')
    }
    
    override fun fromJson(reader: JsonReader): After {
        // Both start null so that a missing field can be told apart from a present one; a field
        // repeated in the input keeps its last value.
        var service: Service? = null
        var key: AfterKey? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    service = serviceAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("service", "service", reader)
                }
                1 -> {
                    key = afterKeyAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("key", "key", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return After(
            service = service ?: throw Util.missingProperty("service", "service", reader),
            key = key ?: throw Util.missingProperty("key", "key", reader)
        )
    }
    
    override fun toJson(writer: JsonWriter, value_: After?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("service")
        serviceAdapter.toJson(writer, value_.service)
        writer.name("key")
        afterKeyAdapter.toJson(writer, value_.key)
        writer.endObject()
    }
}
