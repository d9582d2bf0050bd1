/*
 * Converts Appendable objects to and from JSON objects with Moshi, using adapters that are
 * obtained once from the Moshi instance when this adapter is built. fromJson gathers properties
 * into local nullable variables in whatever order they arrive. After the object closes, it checks
 * that every required property appeared. toJson writes all eight names in a fixed order. No
 * property falls back to a default, so Appendable is always built with its primary constructor.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AppendableJsonAdapter(moshi: Moshi) : JsonAdapter<Appendable>() {
    /**
     * The position of each name is the index that selectName returns and fromJson matches in its
     * when branches, so reordering this list means reordering those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "service", "id", "count", "content", "parentId", "parentLinkId", "refLink", "depth")
    private val serviceAdapter: JsonAdapter<Service> = moshi.adapter(Service::class.java, emptySet(),
        "service")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * Shared by count and depth.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "count")
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "content")
    /**
     * Obtained the same way as stringAdapter, so nullability is enforced only by the checks in
     * fromJson.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "parentId")

    /**
     * Capacity 32 is exactly the result length: 21 for the prefix, 10 for the name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Appendable").append(')')
    }

    override fun fromJson(reader: JsonReader): Appendable {
        var service: Service? = null
        var id: String? = null
        var count: Int? = null
        var content: List<String>? = null
        var parentId: String? = null
        var parentLinkId: String? = null
        var refLink: String? = null
        var depth: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required property fails at once with unexpectedNull,
                // while a property that is simply absent fails later with missingProperty.
                0 -> service = serviceAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("service", "service", reader)
                1 -> id = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("id", "id", reader)
                2 -> count = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("count", "count", reader)
                3 -> content = listOfStringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("content", "content", reader)
                // Nullable properties accept JSON null, and a repeated name overwrites the earlier
                // value.
                4 -> parentId = nullableStringAdapter.fromJson(reader)
                5 -> parentLinkId = nullableStringAdapter.fromJson(reader)
                6 -> refLink = nullableStringAdapter.fromJson(reader)
                7 -> depth = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("depth", "depth", reader)
                -1 -> {
                    // Unknown names, for which selectName returns -1, are skipped together with
                    // their values, so extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: an object with service, id, count and content but no depth throws
        // missingProperty for depth.
        return Appendable(
                service = service ?: throw Util.missingProperty("service", "service", reader),
                id = id ?: throw Util.missingProperty("id", "id", reader),
                count = count ?: throw Util.missingProperty("count", "count", reader),
                content = content ?: throw Util.missingProperty("content", "content", reader),
                parentId = parentId,
                parentLinkId = parentLinkId,
                refLink = refLink,
                depth = depth ?: throw Util.missingProperty("depth", "depth", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Appendable?) {
        // A null value is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written, including the three nullable ones, in the same order as the
        // options list.
        writer.beginObject()
        writer.name("service")
        serviceAdapter.toJson(writer, value_.service)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.name("content")
        listOfStringAdapter.toJson(writer, value_.content)
        writer.name("parentId")
        nullableStringAdapter.toJson(writer, value_.parentId)
        writer.name("parentLinkId")
        nullableStringAdapter.toJson(writer, value_.parentLinkId)
        writer.name("refLink")
        nullableStringAdapter.toJson(writer, value_.refLink)
        writer.name("depth")
        intAdapter.toJson(writer, value_.depth)
        writer.endObject()
    }
}
