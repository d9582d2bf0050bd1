/*
 * Reads and writes one page of user search results: a required list of UserInfo and an optional
 * AfterKey for the next page. The list goes to Moshi's adapter for List<UserInfo>, and the key
 * goes to whatever adapter the Moshi holds for AfterKey. Unknown keys are skipped, including the
 * type label that the polymorphic SearchResults adapter reads before it hands the same object
 * here.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class UserResultsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserResults>() {
  private val options: JsonReader.Options = JsonReader.Options.of("results", "after")

  private val listOfUserInfoAdapter: JsonAdapter<List<UserInfo>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UserInfo::class.java),
      emptySet(), "results")

  /**
   * The adapter registered for AfterKey is nullSafe, so a JSON null reads as a null key, which
   * marks the last page.
   */
  private val nullableAfterKeyAdapter: JsonAdapter<AfterKey?> = moshi.adapter(AfterKey::class.java,
      emptySet(), "after")

  /**
   * The capacity 33 is the exact length of "GeneratedJsonAdapter(UserResults)".
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("UserResults").append(')')
  }

  public override fun fromJson(reader: JsonReader): UserResults {
    var results: List<UserInfo>? = null
    var after: AfterKey? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
              // A present but null results list throws, while after may be null.
              results = listOfUserInfoAdapter.fromJson(reader) ?: throw
                  Util.unexpectedNull("results", "results", reader)
        }
        1 -> {
              after = nullableAfterKeyAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // after stays null both when its key is absent and when it is JSON null; only results is
    // checked.
    return UserResults(
        results = results ?: throw Util.missingProperty("results", "results", reader),
        after = after
    )
  }

  public override fun toJson(writer: JsonWriter, value_: UserResults?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("results")
    listOfUserInfoAdapter.toJson(writer, value_.results)
    writer.name("after")
    nullableAfterKeyAdapter.toJson(writer, value_.after)
    writer.endObject()
  }
}
