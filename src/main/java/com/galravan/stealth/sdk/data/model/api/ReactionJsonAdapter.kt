/*
 * Reads and writes Reaction as JSON through Moshi. fromJson walks the object's keys, maps each to
 * an index through options, hands the value to the matching type adapter, and clears a mask bit
 * for each field that has a default. If all three defaultable fields were seen it calls the
 * Reaction constructor directly; otherwise it reflectively calls the constructor that takes the
 * mask and caches it. toJson writes the four fields in a fixed order.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * // For compatibility with Java
 * assertThat(ReactionJsonAdapter(moshi)).isInstanceOf(JsonAdapter.class);
 * ```
 */
class ReactionJsonAdapter(moshi: Moshi) : JsonAdapter<Reaction>() {
    /**
     * The key order here sets the indices 0 to 3 that selectName returns, so reordering these keys
     * breaks the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "count",
        "media",
        "name",
        "description")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, setOf(), "count")

    private val nullableMediaAdapter: JsonAdapter<Media?> = moshi.adapter(Media::class.java, setOf(), "media")

    /**
     * Serves both name and description, since both are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(), "name")

    @Volatile
    private var constructorRef: Constructor<Reaction>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Reaction").append(')')
    }

    override fun fromJson(reader: JsonReader): Reaction {
        var count: Int? = null
        var media: Media? = null
        var name: String? = null
        var description: String? = null
        // Starts as all ones. Bits 0x2, 0x4 and 0x8 stand for media, name and description, and a
        // cleared bit means the key was read. Count has no default, so its bit 0 is never touched.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for count throws here. A missing count is caught only
                // after endObject.
                0 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "count", "count", reader)
                1 -> {
                    // An explicit null still clears the bit, so it counts as supplied rather than
                    // defaulted; both cases end as null here.
                    media = nullableMediaAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
            }
        }
        reader.endObject()
        // Example: with media, name and description all present, -1 and not 0x2, not 0x4, not 0x8
        // gives 0xFFFFFFF1, so no defaults are needed.
        if (mask0 == 0xFFFFFFF1.toInt()) {
            // All parameters with defaults are assigned, invoke the constructor directly
            return Reaction(
                count = count ?: throw Util.missingProperty("count", "count", reader),
                media = media,
                name = name,
                description = description
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Reaction> = this.constructorRef ?:
                Reaction::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                Media::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it }
            // Bits still set tell the constructor which defaults to apply. For example, if only
            // name was present, the mask is 0xFFFFFFF5 and media and description take their
            // defaults. The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                 count ?: throw Util.missingProperty("count", "count", reader),
                media,
                name,
                description,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Reaction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.name("media")
        nullableMediaAdapter.toJson(writer, value_.media)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }
}
