/*
 * Converts a Feed to and from a JSON object with the keys items, after and status, each handled by
 * a list adapter from Moshi. While reading, a bit mask records whether the defaulted after
 * parameter was seen. The adapter then either calls the Feed constructor directly or falls back to
 * a reflective constructor that applies the default. That reflective constructor is looked up once
 * and cached.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class FeedJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Feed>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items", "after", "status")

  private val listOfFeedableAdapter: JsonAdapter<List<Feedable>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Feedable::class.java), emptySet(),
      "items")

  private val nullableListOfAfterAdapter: JsonAdapter<List<After>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, After::class.java), emptySet(),
      "after")

  private val listOfStatusAdapter: JsonAdapter<List<Status>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Status::class.java), emptySet(),
      "status")

  /**
   * This field is volatile so that a constructor cached by one thread is seen by the others, and
   * two threads racing here only repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Feed>? = null

  public override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Feed").append(')')
  }

  public override fun fromJson(reader: JsonReader): Feed {
    var items: List<Feedable>? = null
    var after: List<After>? = null
    var status: List<Status>? = null
    // All bits start set, meaning every defaulted parameter is still missing. Bit 1 stands for
    // after, the only parameter with a default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
              items = listOfFeedableAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
                  "items", reader)
        }
        1 -> {
              after = nullableListOfAfterAdapter.fromJson(reader)
              // Clearing bit 1 records that after was present even when its value is null, so an
              // explicit null is kept rather than replaced by the default.
              mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
              status = listOfStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                  "status", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When after was present, -1 and 0xfffffffd gives exactly 0xfffffffd, so only that case can
    // use the plain constructor.
    if (mask0 == 0xfffffffd.toInt()) {
      return Feed(
          items = items ?: throw Util.missingProperty("items", "items", reader),
          after = after,
          status = status ?: throw Util.missingProperty("status", "status", reader)
      )
    } else {
      // Defaulted parameters missing: go through the synthetic constructor with the mask.
      val localConstructor: Constructor<Feed> = this.constructorRef
          ?: Feed::class.java.getDeclaredConstructor(List::class.java, List::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The two trailing arguments are the mask, which tells the constructor which parameters to
      // default, and a null marker. A mask still at -1 has bit 1 set, so after takes its default
      // of null.
      return localConstructor.newInstance(
          items ?: throw Util.missingProperty("items", "items", reader),
          after,
          status ?: throw Util.missingProperty("status", "status", reader),
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: Feed?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    listOfFeedableAdapter.toJson(writer, value_.items)
    writer.name("after")
    nullableListOfAfterAdapter.toJson(writer, value_.after)
    writer.name("status")
    listOfStatusAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
