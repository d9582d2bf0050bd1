/*
 * Converts FeedRequest to and from JSON with Moshi. The constructor fetches one delegate adapter
 * per field type from the given Moshi instance. fromJson accepts the fields in any order by
 * matching their names against options, and toJson writes all six in a fixed order. Every field
 * but after is required on read, so a null or missing value throws, while after may be null or
 * absent.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FeedRequestJsonAdapter(moshi: Moshi) : JsonAdapter<FeedRequest>() {
    /**
     * The position of each name is the index selectName returns, so the when branches 0 to 5
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("services", "sort", "order",
        "time", "limit", "after")

    private val listOfFeedServiceAdapter: JsonAdapter<List<FeedService>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FeedService::class.java),
            emptySet(), "services")

    private val sortAdapter: JsonAdapter<Sort> = moshi.adapter(Sort::class.java, emptySet(), "sort")

    private val orderAdapter: JsonAdapter<Order> = moshi.adapter(Order::class.java, emptySet(),
        "order")

    private val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(), "time")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "limit")

    private val nullableListOfAfterAdapter: JsonAdapter<List<After>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, After::class.java), emptySet(),
            "after")

    /**
     * 33 is the exact length of "GeneratedJsonAdapter(FeedRequest)".
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("FeedRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): FeedRequest {
        var services: List<FeedService>? = null
        var sort: Sort? = null
        var order: Order? = null
        var time: Time? = null
        var limit: Int? = null
        var after: List<After>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null services value throws unexpectedNull at once; a services name
                // that never appears is caught after the loop by missingProperty.
                0 -> services = listOfFeedServiceAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("services", "services", reader)
                1 -> sort = sortAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sort",
                    "sort", reader)
                2 -> order = orderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order",
                    "order", reader)
                3 -> time = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time",
                    "time", reader)
                4 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit",
                    "limit", reader)
                // after is the only field with no null check, so a JSON null here has the same
                // result as a missing after name: the field stays null.
                5 -> after = nullableListOfAfterAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue drops the whole value, nested objects and arrays included, so any
                    // extra field is ignored however deep it goes.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked in this order, so an object holding only services, such as
        // {"services":[]}, fails on sort first.
        return FeedRequest(
            services = services ?: throw Util.missingProperty("services", "services", reader),
            sort = sort ?: throw Util.missingProperty("sort", "sort", reader),
            order = order ?: throw Util.missingProperty("order", "order", reader),
            time = time ?: throw Util.missingProperty("time", "time", reader),
            limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
            after = after
        )
    }

    override fun toJson(writer: JsonWriter, value_: FeedRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("services")
        listOfFeedServiceAdapter.toJson(writer, value_.services)
        writer.name("sort")
        sortAdapter.toJson(writer, value_.sort)
        writer.name("order")
        orderAdapter.toJson(writer, value_.order)
        writer.name("time")
        timeAdapter.toJson(writer, value_.time)
        writer.name("limit")
        intAdapter.toJson(writer, value_.limit)
        writer.name("after")
        nullableListOfAfterAdapter.toJson(writer, value_.after)
        writer.endObject()
    }
}
