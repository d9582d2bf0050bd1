/*
 * Converts BadgeData to and from JSON with Moshi. fromJson records in an int mask which of the
 * defaulted properties, text and url, were present. When both appeared, it calls the primary
 * constructor. Otherwise it calls Kotlin's synthetic defaults constructor through reflection,
 * passing the mask so that absent properties receive their declared defaults. That constructor is
 * looked up once and then cached in constructorRef.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BadgeDataJsonAdapter(moshi: Moshi) : JsonAdapter<BadgeData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "text", "url")
    private val typeAdapter: JsonAdapter<BadgeData.Type> =
        moshi.adapter(BadgeData.Type::class.java, emptySet(), "type")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "text")

    /**
     * Volatile so that a constructor cached by one thread is seen by others; concurrent first
     * reads may each perform the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<BadgeData>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("BadgeData").append(')')
    }

    override fun fromJson(reader: JsonReader): BadgeData =
        reader.let {
            // Bits still set mark absent properties that take their constructor defaults
            var mask0 = -1
            var type: BadgeData.Type? = null
            var text: String? = null
            var url: String? = null

            it.beginObject()
            while (it.hasNext()) {
                when (it.selectName(options)) {
                    // type has no default, so an explicit null fails here and an absent type fails
                    // at construction with missingProperty.
                    0 -> type = typeAdapter.fromJson(it) ?:
                            throw Util.unexpectedNull("type", "type", it)
                    1 -> {
                        text = nullableStringAdapter.fromJson(it)
                        // Clears bit 1, the text bit, even when the value read is null, because an
                        // explicit null still counts as present.
                        mask0 = mask0 and 0xfffffffd.toInt()
                    }
                    2 -> {
                        url = nullableStringAdapter.fromJson(it)
                        mask0 = mask0 and 0xfffffffb.toInt()
                    }
                    -1 -> {
                        it.skipName()
                        it.skipValue()
                    }
                }
            }
            it.endObject()

            // Example: when both text and url are read, mask0 starts at -1 and has bits 1 and 2
            // cleared, which equals 0xfffffff9, so no reflection is needed.
            if (mask0 == 0xfffffff9.toInt()) {
                BadgeData(
                    type = type ?: throw Util.missingProperty("type", "type", it),
                    text = text,
                    url = url
                )
            } else {
                var constructor = constructorRef
                if (constructor == null) {
                    // The parameter list matches the synthetic constructor: the three properties,
                    // an int mask and the marker type.
                    constructor = BadgeData::class.java.getDeclaredConstructor(
                        BadgeData.Type::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                    constructorRef = constructor
                }
                // Example: JSON with only type and text leaves mask0 at 0xfffffffd, and the
                // still-set bit 2 makes the constructor use url's default of null. The trailing
                // null fills the marker slot.
                constructor.newInstance(
                    type ?: throw Util.missingProperty("type", "type", it),
                    text,
                    url,
                    mask0,
                    null
                )
            }
        }

    override fun toJson(writer: JsonWriter, value_: BadgeData?) {
        writer.apply {
            if (value_ == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }

            beginObject()
            name("type")
            typeAdapter.toJson(this, value_.type)
            name("text")
            nullableStringAdapter.toJson(this, value_.text)
            name("url")
            nullableStringAdapter.toJson(this, value_.url)
            endObject()
        }
    }
}
