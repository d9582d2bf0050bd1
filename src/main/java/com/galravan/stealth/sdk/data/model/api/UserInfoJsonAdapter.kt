/*
 * Converts UserInfo to and from JSON objects with Moshi, handing each value to a per-type adapter
 * fetched once in the constructor. fromJson matches keys by index against the options list and
 * skips unknown ones. It records which of the ten optional keys appeared by clearing bits in an
 * integer mask. The five required keys are rejected when null or absent; the rest go to the
 * primary constructor, or to the cached synthetic constructor when some are missing so their
 * Kotlin defaults apply. toJson writes all fifteen keys in the same fixed order.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserInfoJsonAdapter(moshi: Moshi) : JsonAdapter<UserInfo>() {
    /**
     * Key order here fixes the index that selectName returns: 0–4 are the required keys and 5–14
     * the optional ones, whose mask bit is 1 shl index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "service", "id", "name", "created", "icon", "header", "description", "subscribers", "subscribees", "nsfw", "postCount", "commentCount", "score", "refLink")
    private val userTypeAdapter: JsonAdapter<UserType>
    private val serviceAdapter: JsonAdapter<Service>
    private val stringAdapter: JsonAdapter<String>
    private val longAdapter: JsonAdapter<Long>
    private val nullableMediaAdapter: JsonAdapter<Media?>
    /**
     * Shared by description and refLink; stringAdapter likewise serves both id and name.
     */
    private val nullableStringAdapter: JsonAdapter<String?>
    /**
     * One adapter decodes all five nullable Int keys: subscribers, subscribees, postCount,
     * commentCount and score.
     */
    private val nullableIntAdapter: JsonAdapter<Int?>
    private val nullableBooleanAdapter: JsonAdapter<Boolean?>
    /**
     * Holds the defaults constructor after its first reflective lookup; it starts null and is
     * filled on the first parse that lacks an optional key.
     */
    @Volatile
    private var constructorRef: Constructor<UserInfo>? = null
    init {
        val emptySet = emptySet<Annotation>()
        this.userTypeAdapter = moshi.adapter<UserType>(UserType::class.java, emptySet, "type")
        this.serviceAdapter = moshi.adapter<Service>(Service::class.java, emptySet, "service")
        this.stringAdapter = moshi.adapter<String>(String::class.java, emptySet, "id")
        this.longAdapter = moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet, "created")
        this.nullableMediaAdapter = moshi.adapter<Media?>(Media::class.java, emptySet, "icon")
        this.nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet, "description")
        this.nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet, "subscribers")
        this.nullableBooleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet, "nsfw")
    }
    /**
     * Capacity 30 matches the output exactly: 21 characters of prefix, 8 for the class name and
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("UserInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): UserInfo {
        // Every slot starts null, so after the loop a null in a required slot means its key never
        // appeared.
        var type: UserType? = null
        var service: Service? = null
        var id: String? = null
        var name: String? = null
        var created: Long? = null
        var icon: Media? = null
        var header: Media? = null
        var description: String? = null
        var subscribers: Int? = null
        var subscribees: Int? = null
        var nsfw: Boolean? = null
        var postCount: Int? = null
        var commentCount: Int? = null
        var score: Int? = null
        var refLink: String? = null
        // All 32 bits start set, and a bit stays set for each optional parameter whose key was not
        // seen; the defaults constructor reads those bits to substitute declared defaults. Bits
        // 0–4 are never cleared, and the required values are checked separately below.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped together with their whole value, nested objects
                    // included.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key that is present but null throws here, while an absent key is caught
                    // after the loop by missingProperty; a repeated key simply overwrites the
                    // earlier value.
                    type = userTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type",
                        "type",
                        reader
                    )
                }
                1 -> {
                    service = serviceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "service",
                        "service",
                        reader
                    )
                }
                2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "id",
                    reader
                )
                3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "name",
                    "name",
                    reader
                )
                4 -> created = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "created",
                    "created",
                    reader
                )
                5 -> {
                    // A present key clears its bit even when the value is JSON null, so an
                    // explicit null is passed through instead of the default.
                    icon = nullableMediaAdapter.fromJson(reader)
                    // 32.inv() clears bit 5, the bit for icon at option index 5; each later branch
                    // clears 1 shl its own index, up to 16384 for refLink at index 14.
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    header = nullableMediaAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    subscribers = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    subscribees = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    nsfw = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    postCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    commentCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4096.inv()
                }
                13 -> {
                    score = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    refLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16384.inv()
                }
            }
        }
        reader.endObject()
        // Every optional property was present, so the primary constructor can be used directly
        if (mask0 == -32737) {
            // -32737 is -1 with bits 5–14 cleared (-1 − 32736), meaning all ten optional keys were
            // seen; the required null checks still run as arguments.
            return UserInfo(
                type ?: throw Util.missingProperty("type", "type", reader),
                service ?: throw Util.missingProperty("service", "service", reader),
                id ?: throw Util.missingProperty("id", "id", reader),
                name ?: throw Util.missingProperty("name", "name", reader),
                created ?: throw Util.missingProperty("created", "created", reader),
                icon,
                header,
                description,
                subscribers,
                subscribees,
                nsfw,
                postCount,
                commentCount,
                score,
                refLink,
            )
        }
        // Otherwise go through the synthetic defaults constructor, passing the mask of missing properties
        val localConstructor = this.constructorRef ?: UserInfo::class.java.getDeclaredConstructor(UserType::class.java, Service::class.java, String::class.java, String::class.java, Long::class.javaPrimitiveType, Media::class.java, Media::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Worked case: if only score is missing, mask0 is -32737 + 8192 = -24545, and the set bit
        // 13 makes the constructor use the declared default for score. The trailing null fills the
        // DefaultConstructorMarker slot. The lookup above runs again whenever constructorRef is
        // still null, for example under concurrent first calls.
        return localConstructor.newInstance(
            type ?: throw Util.missingProperty("type", "type", reader),
            service ?: throw Util.missingProperty("service", "service", reader),
            id ?: throw Util.missingProperty("id", "id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            created ?: throw Util.missingProperty("created", "created", reader),
            icon,
            header,
            description,
            subscribers,
            subscribees,
            nsfw,
            postCount,
            commentCount,
            score,
            refLink,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserInfo?) {
        // Nullability is not handled here; callers must wrap the adapter with nullSafe() to accept
        // null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All fifteen keys are written in options order. Optional nulls go through
        // writer.nullValue via their nullable adapters, so whether they appear depends on the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("type")
        userTypeAdapter.toJson(writer, value_.type)
        writer.name("service")
        serviceAdapter.toJson(writer, value_.service)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("created")
        longAdapter.toJson(writer, value_.created)
        writer.name("icon")
        nullableMediaAdapter.toJson(writer, value_.icon)
        writer.name("header")
        nullableMediaAdapter.toJson(writer, value_.header)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("subscribers")
        nullableIntAdapter.toJson(writer, value_.subscribers)
        writer.name("subscribees")
        nullableIntAdapter.toJson(writer, value_.subscribees)
        writer.name("nsfw")
        nullableBooleanAdapter.toJson(writer, value_.nsfw)
        writer.name("postCount")
        nullableIntAdapter.toJson(writer, value_.postCount)
        writer.name("commentCount")
        nullableIntAdapter.toJson(writer, value_.commentCount)
        writer.name("score")
        nullableIntAdapter.toJson(writer, value_.score)
        writer.name("refLink")
        nullableStringAdapter.toJson(writer, value_.refLink)
        writer.endObject()
    }
}
