/*
 * Reads and writes a Service as a JSON object with a required name and an optional instance. Each
 * field goes through an adapter taken from the Moshi this adapter is built with. fromJson records
 * in a bit mask whether the instance key appeared. If it did, the primary constructor is called
 * directly. Otherwise Kotlin's defaults constructor is looked up by reflection, cached, and fills
 * instance from its declared default. toJson names both keys, and the writer's serializeNulls
 * setting decides whether a null instance is kept or dropped.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ServiceJsonAdapter(moshi: Moshi) : JsonAdapter<Service>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "instance")

    private val serviceNameAdapter: JsonAdapter<ServiceName> =
        moshi.adapter(ServiceName::class.java, emptySet(), "name")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "instance")

    @Volatile
    private var constructorRef: Constructor<Service>? = null

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Service").append(')')
    }

    override fun fromJson(reader: JsonReader): Service {
        var name: ServiceName? = null
        var instance: String? = null
        // Bit 1 stands for instance, the only parameter with a default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null name throws here. A missing name key throws only after the whole
                // object has been read.
                0 -> name = serviceNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name", "name", reader)
                1 -> {
                    instance = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 1 turns -1 into -3, so even an explicit JSON null instance
                    // counts as given and skips the default.
                    mask0 = mask0 and 0x2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask stays -1 only when instance never appeared; that case falls through to the
        // reflective path below.
        if (mask0 == -3) {
            return Service(
                name = name ?: throw Util.missingProperty("name", "name", reader),
                instance = instance
            )
        }
        // The lookup runs on first need and is stored in the volatile field for reuse. Parallel
        // first calls may each do the lookup.
        val localConstructor: Constructor<Service> = this.constructorRef
            ?: Service::class.java.getDeclaredConstructor(ServiceName::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // The synthetic constructor uses the default for each bit still set in the mask; the
        // trailing null fills the marker parameter.
        return localConstructor.newInstance(
            name ?: throw Util.missingProperty("name", "name", reader),
            instance,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: Service?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        serviceNameAdapter.toJson(writer, value_.name)
        writer.name("instance")
        nullableStringAdapter.toJson(writer, value_.instance)
        writer.endObject()
    }
}
