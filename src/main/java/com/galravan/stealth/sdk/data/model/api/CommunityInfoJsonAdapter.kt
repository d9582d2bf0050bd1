/*
 * Converts CommunityInfo objects to and from JSON with Moshi, handing each field to an adapter
 * taken from the Moshi instance at construction. Reading matches each key against a fixed name
 * table. It rejects the five required fields when they are null or absent, and records in a bit
 * mask which optional fields appeared. When all of them appeared it calls the primary constructor;
 * otherwise it calls a reflectively found defaults constructor. Writing emits all fifteen fields
 * in table order.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CommunityInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CommunityInfo>() {
  /**
   * Key order fixes the index selectName returns in fromJson, and the mask bits there are
   * hardcoded to it, so reordering or inserting a name means changing both the case branches and
   * the bit constants.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "service", "id", "name",
      "created", "title", "shortDescription", "description", "icon", "header", "members", "active",
      "refLink", "nsfw", "color")

  private val communityTypeAdapter: JsonAdapter<CommunityType> = moshi.adapter(CommunityType::class.java, emptySet(),
      "type")

  private val serviceAdapter: JsonAdapter<Service> = moshi.adapter(Service::class.java, emptySet(), "service")

  /**
   * Shared by both id and name.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "created")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

  private val nullableMediaAdapter: JsonAdapter<Media?> = moshi.adapter(Media::class.java, emptySet(), "icon")

  /**
   * The boxed Integer class lets this adapter yield null for both members and active.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "members")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "nsfw")

  /**
   * Caches the defaults constructor after its first reflective lookup. Volatile makes a stored
   * reference visible to other threads, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<CommunityInfo>? = null

  /**
   * Capacity 35 equals the built text: 21 prefix characters, 13 for the name and 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("CommunityInfo").append(')')
    }

  /**
   * Unknown keys are skipped and a repeated key overwrites the earlier value. A required field
   * throws as soon as an explicit null is read, or after the object closes if it never appeared.
   */
  override fun fromJson(reader: JsonReader): CommunityInfo {
    var type: CommunityType? = null
    var service: Service? = null
    var id: String? = null
    var name: String? = null
    var created: Long? = null
    var title: String? = null
    var shortDescription: String? = null
    var description: String? = null
    var icon: Media? = null
    var header: Media? = null
    var members: Int? = null
    var active: Int? = null
    var refLink: String? = null
    var nsfw: Boolean? = null
    var color: String? = null
    // All 32 bits start set. Bits 5 through 14 map to the ten optional fields in key order, and
    // each is cleared when its key appears, even with a null value, so an explicit null replaces
    // the property default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = communityTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        1 -> service = serviceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("service", "service", reader)
        2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        4 -> created = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created", "created", reader)
        5 -> {
          title = nullableStringAdapter.fromJson(reader)
          // Clears bit 5 for title; each later branch clears the next bit, up to bit 14 for color.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          shortDescription = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          icon = nullableMediaAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          header = nullableMediaAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          members = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          active = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          refLink = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          nsfw = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          color = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        -1 -> reader.also { it.skipName() }.skipValue()
      }
    }
    reader.endObject()
    // 0xffff801f is -1 with bits 5 to 14 cleared, meaning every optional key was seen, so every
    // value goes straight to the primary constructor. If only color were absent, bit 14 would stay
    // set, giving 0xffffc01f, and control would fall through to the defaults constructor.
    if (mask0 == 0xffff801f.toInt()) {
      return CommunityInfo(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        service = service ?: throw Util.missingProperty("service", "service", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        created = created ?: throw Util.missingProperty("created", "created", reader),
        title = title,
        shortDescription = shortDescription,
        description = description,
        icon = icon,
        header = header,
        members = members,
        active = active,
        refLink = refLink,
        nsfw = nsfw,
        color = color
      )
    }
    // The lookup lists the fifteen property types, then an int for the mask and the marker class.
    // created uses primitive long because its property is non-null, while members, active and nsfw
    // use boxed types so they can hold null.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<CommunityInfo> = this.constructorRef ?:
        CommunityInfo::class.java.getDeclaredConstructor(CommunityType::class.java, Service::class.java,
        String::class.java, String::class.java, Long::class.javaPrimitiveType, String::class.java,
        String::class.java, String::class.java, Media::class.java, Media::class.java,
        Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, Boolean::class.javaObjectType,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
    // The mask tells the constructor which parameters take their declared defaults, and the final
    // null fills the marker parameter.
    return localConstructor.newInstance(
        type ?: throw Util.missingProperty("type", "type", reader),
        service ?: throw Util.missingProperty("service", "service", reader),
        id ?: throw Util.missingProperty("id", "id", reader),
        name ?: throw Util.missingProperty("name", "name", reader),
        created ?: throw Util.missingProperty("created", "created", reader),
        title,
        shortDescription,
        description,
        icon,
        header,
        members,
        active,
        refLink,
        nsfw,
        color,
        mask0,
        null
    )
  }

  /**
   * Null is rejected because this adapter is not null-safe. Optional properties go to the nullable
   * adapters even when null.
   */
  override fun toJson(writer: JsonWriter, value: CommunityInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    communityTypeAdapter.toJson(writer, value.type)
    writer.name("service")
    serviceAdapter.toJson(writer, value.service)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("created")
    longAdapter.toJson(writer, value.created)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("shortDescription")
    nullableStringAdapter.toJson(writer, value.shortDescription)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("icon")
    nullableMediaAdapter.toJson(writer, value.icon)
    writer.name("header")
    nullableMediaAdapter.toJson(writer, value.header)
    writer.name("members")
    nullableIntAdapter.toJson(writer, value.members)
    writer.name("active")
    nullableIntAdapter.toJson(writer, value.active)
    writer.name("refLink")
    nullableStringAdapter.toJson(writer, value.refLink)
    writer.name("nsfw")
    nullableBooleanAdapter.toJson(writer, value.nsfw)
    writer.name("color")
    nullableStringAdapter.toJson(writer, value.color)
    writer.endObject()
  }
}
