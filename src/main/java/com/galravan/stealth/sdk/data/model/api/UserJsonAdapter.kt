/*
 * Converts User to and from a JSON object with two required keys, info and feed, each handed to
 * the adapter Moshi supplies for its type. fromJson rejects a null value as soon as it is read and
 * a missing key once the object closes, and it skips unknown keys. toJson writes both keys in the
 * same order.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
    private val options: JsonReader.Options = JsonReader.Options.of("info", "feed")
    private val userInfoAdapter: JsonAdapter<UserInfo>
    private val feedAdapter: JsonAdapter<Feed>

    init {
        val emptySet = emptySet<Annotation>()
        this.userInfoAdapter = moshi.adapter<UserInfo>(UserInfo::class.java, emptySet, "info")
        this.feedAdapter = moshi.adapter<Feed>(Feed::class.java, emptySet, "feed")
    }

    /**
     * Capacity 26 is the exact length: 21 prefix characters, 4 for User and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("User").append(')')
    }

    override fun fromJson(reader: JsonReader): User {
        var info: UserInfo? = null
        var feed: Feed? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated info or feed key overwrites the earlier value.
                0 -> {
                    info = userInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "info",
                        "info",
                        reader
                    )
                }
                1 -> {
                    feed = feedAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "feed",
                        "feed",
                        reader
                    )
                }
            }
        }
        // Required keys are checked only after endObject, because either key may appear anywhere
        // in the object.
        reader.endObject()
        return User(
            info ?: throw Util.missingProperty("info", "info", reader),
            feed ?: throw Util.missingProperty("feed", "feed", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: User?) {
        if (value_ == null) {
            // Callers that may pass null must wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("info")
        userInfoAdapter.toJson(writer, value_.info)
        writer.name("feed")
        feedAdapter.toJson(writer, value_.feed)
        writer.endObject()
    }
}
