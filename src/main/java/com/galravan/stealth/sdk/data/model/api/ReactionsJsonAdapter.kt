/*
 * Converts Reactions to and from JSON with Moshi. fromJson maps keys to indices through options,
 * reads total with the Int adapter and reactions with an adapter for List<Reaction>. Both fields
 * are required: a JSON null throws unexpectedNull as soon as it is read, and a missing key throws
 * missingProperty once the object closes. Neither field has a default, so the constructor is
 * called directly with no mask.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * ```
 * // For compatibility with Java
 * assertThat(ReactionsJsonAdapter(moshi)).isInstanceOf(JsonAdapter.class);
 * ```
 */
class ReactionsJsonAdapter(moshi: Moshi) : JsonAdapter<Reactions>() {
    /**
     * Index 0 is total and index 1 is reactions, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "total",
        "reactions")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, setOf(), "total")

    /**
     * Built from a parameterized List<Reaction> type so Moshi can find the adapter for the list
     * elements.
     */
    private val listOfReactionAdapter: JsonAdapter<List<Reaction>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Reaction::class.java), setOf(), "reactions")

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Reactions").append(')')
    }

    override fun fromJson(reader: JsonReader): Reactions {
        var total: Int? = null
        var reactions: List<Reaction>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognized keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "total", "total", reader
                    )
                1 -> reactions = listOfReactionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "reactions", "reactions", reader
                    )
            }
        }
        reader.endObject()
        // Example: {"total": 2} leaves reactions null at this point, so missingProperty is thrown
        // for "reactions".
        return Reactions(
            total = total ?: throw Util.missingProperty("total", "total", reader),
            reactions = reactions ?: throw Util.missingProperty("reactions", "reactions",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Reactions?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.name("reactions")
        listOfReactionAdapter.toJson(writer, value_.reactions)
        writer.endObject()
    }
}
