/*
 * Converts Badge objects to and from JSON with Moshi, mapping the key "data" to badgeDataList and
 * "background" to background. fromJson accepts the keys in any order and hands each value to a
 * list or nullable-string adapter obtained from the shared Moshi instance. It records in a bit
 * mask whether background appeared. If it did, Badge is built directly; otherwise a reflective
 * constructor receives the mask so Badge's own default for background applies.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BadgeJsonAdapter(moshi: Moshi) : JsonAdapter<Badge>() {

    /**
     * selectName returns the index into these names: 0 for "data", 1 for "background", -1 for any
     * other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "background")

    private val listOfBadgeDataAdapter: JsonAdapter<List<BadgeData>> = moshi.adapter<List<BadgeData>>(
        Types.newParameterizedType(List::class.java, BadgeData::class.java),
        emptySet(),
        "badgeDataList",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "background",
    )

    // Synthetic constructor taking the defaults bit mask, resolved lazily
    @Volatile
    private var constructorRef: Constructor<Badge>? = null

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Badge").append(')')
    }

    override fun fromJson(reader: JsonReader): Badge {
        var badgeDataList: List<BadgeData>? = null
        var background: String? = null
        // Each cleared bit marks a parameter with a default value that was read
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra JSON fields
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for data fails at once, unlike background, which
                    // accepts null.
                    badgeDataList = listOfBadgeDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("badgeDataList", "data", reader)
                }

                1 -> {
                    background = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 1 turns -1 into -3.
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // All defaulted parameters were present, so the primary constructor can be used
        if (mask0 == -3) {
            return Badge(
                badgeDataList = badgeDataList ?: throw Util.missingProperty("badgeDataList", "data", reader),
                background = background,
            )
        }
        // The reflective lookup runs once and is then cached in constructorRef.
        val constructor = constructorRef ?: run {
            Badge::class.java.getDeclaredConstructor(List::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
        }
        // The trailing null fills the marker parameter, and a missing data key still throws here.
        return constructor.newInstance(
            badgeDataList ?: throw Util.missingProperty("badgeDataList", "data", reader),
            background,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: Badge?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfBadgeDataAdapter.toJson(writer, value_.badgeDataList)
        // Background is passed on even when null; Moshi's writer drops null values unless
        // serializeNulls is enabled.
        writer.name("background")
        nullableStringAdapter.toJson(writer, value_.background)
        writer.endObject()
    }
}
