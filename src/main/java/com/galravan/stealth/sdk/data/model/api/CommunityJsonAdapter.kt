/*
 * Converts Community objects to and from JSON objects holding an info entry and a feed entry,
 * handing each to the adapter for its type. Both entries are required: an explicit null fails as
 * soon as it is read, and absence fails once the object is closed.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CommunityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Community>() {
  private val options: JsonReader.Options = JsonReader.Options.of("info", "feed")

  private val communityInfoAdapter: JsonAdapter<CommunityInfo> = moshi.adapter(CommunityInfo::class.java, emptySet(),
      "info")

  private val feedAdapter: JsonAdapter<Feed> = moshi.adapter(Feed::class.java, emptySet(), "feed")

  /**
   * Capacity 31 is 21 prefix characters, 9 for the name and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Community").append(')')
    }

  override fun fromJson(reader: JsonReader): Community {
    var info: CommunityInfo? = null
    var feed: Feed? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is info and 1 is feed, following the options order. Other keys are skipped along
      // with their values, and a repeated key keeps the last value read.
      when (reader.selectName(options)) {
        0 -> info = communityInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("info", "info", reader)
        1 -> feed = feedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feed", "feed", reader)
        -1 -> reader.also { it.skipName() }.skipValue()
      }
    }
    reader.endObject()
    return Community(
      info = info ?: throw Util.missingProperty("info", "info", reader),
      feed = feed ?: throw Util.missingProperty("feed", "feed", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Community?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("info")
    communityInfoAdapter.toJson(writer, value.info)
    writer.name("feed")
    feedAdapter.toJson(writer, value.feed)
    writer.endObject()
  }
}
