/*
 * Converts Post to and from JSON: a post and its list of replies. The post goes to Moshi's
 * Postable adapter and the replies to a list adapter for Feedable. Both fields are required:
 * fromJson throws on a null or absent value and skips unknown names. toJson writes post before
 * replies.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PostJsonAdapter(moshi: Moshi) : JsonAdapter<Post>() {
    /**
     * selectName returns 0 for post and 1 for replies, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("post", "replies")

    private val postableAdapter: JsonAdapter<Postable> =
        moshi.adapter(Postable::class.java, emptySet(), "post")

    private val listOfFeedableAdapter: JsonAdapter<List<Feedable>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Feedable::class.java), emptySet(),
            "replies")

    /**
     * 26 is the exact length of "GeneratedJsonAdapter(Post)".
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Post").append(')')
    }

    override fun fromJson(reader: JsonReader): Post {
        var post: Postable? = null
        var replies: List<Feedable>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> post = postableAdapter.fromJson(reader) ?: throw Util.unexpectedNull("post",
                    "post", reader)
                // An empty replies array is accepted and gives a post with no replies; only a null
                // or absent replies value fails.
                1 -> replies = listOfFeedableAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "replies", "replies", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Post(
            post = post ?: throw Util.missingProperty("post", "post", reader),
            replies = replies ?: throw Util.missingProperty("replies", "replies", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Post?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("post")
        postableAdapter.toJson(writer, value_.post)
        writer.name("replies")
        listOfFeedableAdapter.toJson(writer, value_.replies)
        writer.endObject()
    }
}
