/*
 * Reads and writes FeedService JSON, a service with its community names, through one Moshi adapter
 * for Service and one for a list of strings. Both fields are required: fromJson throws if either
 * is null in the JSON or never appears, and it skips unknown names. toJson writes service, then
 * communities.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FeedServiceJsonAdapter(moshi: Moshi) : JsonAdapter<FeedService>() {
    /**
     * Index 0 is service and 1 is communities; the when in fromJson relies on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("service", "communities")

    private val serviceAdapter: JsonAdapter<Service> =
        moshi.adapter(Service::class.java, emptySet(), "service")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "communities")

    /**
     * 33 is the exact length of "GeneratedJsonAdapter(FeedService)".
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("FeedService").append(')')
    }

    override fun fromJson(reader: JsonReader): FeedService {
        var service: Service? = null
        var communities: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> service = serviceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "service", "service", reader)
                1 -> communities = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "communities", "communities", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"communities":["rust"]} has no service and throws missingProperty for
        // service. An empty communities array is accepted.
        return FeedService(
            service = service ?: throw Util.missingProperty("service", "service", reader),
            communities = communities ?: throw Util.missingProperty("communities", "communities",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FeedService?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("service")
        serviceAdapter.toJson(writer, value_.service)
        writer.name("communities")
        listOfStringAdapter.toJson(writer, value_.communities)
        writer.endObject()
    }
}
