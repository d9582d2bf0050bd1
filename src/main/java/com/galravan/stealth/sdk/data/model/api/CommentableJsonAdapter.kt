/*
 * Converts Commentable objects to and from JSON objects with Moshi, using one delegate adapter per
 * field type that is resolved once from the Moshi instance passed in. Reading matches each key
 * against a fixed name table and stores the decoded value in a local. It also records in a bit
 * mask which optional fields were present. After the object closes, required fields are checked
 * and the Commentable is built through either its full constructor or, when some optional fields
 * were absent, the Kotlin defaults constructor, which is looked up by reflection and cached.
 * Writing emits every field by name in declaration order.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Besides the cached constructor, the adapter keeps no state between calls. Every delegate adapter
 * is requested from moshi when this class is constructed, so a type Moshi cannot handle fails here
 * rather than on the first read.
 */
class CommentableJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Commentable>() {
    /**
     * The position of each name here is the index that selectName returns. The when branches in
     * fromJson depend on this order, and so do the mask bits from index 10 on (bit = 1 shl index).
     * Inserting or reordering a name means updating both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("service", "id", "postId",
        "community", "body", "author", "score", "refLink", "created", "submitter", "posterType",
        "depth", "replies", "edited", "pinned", "controversial", "reactions",
        "authorBadge", "postAuthor", "postTitle", "postRefLink")

    private val serviceAdapter: JsonAdapter<Service> = moshi.adapter(Service::class.java, emptySet(),
        "service")

    /**
     * This one String adapter is shared by every required text field: id, postId, community, body,
     * author and refLink.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "score")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "created")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "submitter")

    private val posterTypeAdapter: JsonAdapter<PosterType> = moshi.adapter(PosterType::class.java,
        emptySet(), "posterType")

    /**
     * The boxed javaObjectType is requested for optional numbers and booleans so that a JSON null
     * decodes to null. The primitive-typed adapters above back only required fields.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "depth")

    /**
     * Decodes replies as a List<Feedable>, delegating each element to whatever adapter the Moshi
     * instance holds for Feedable.
     */
    private val nullableMutableListOfFeedableAdapter: JsonAdapter<MutableList<Feedable>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, Feedable::class.java),
            emptySet(), "replies")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "edited")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "pinned")

    private val nullableReactionsAdapter: JsonAdapter<Reactions?> =
        moshi.adapter(Reactions::class.java, emptySet(), "reactions")

    private val nullableBadgeAdapter: JsonAdapter<Badge?> = moshi.adapter(Badge::class.java,
        emptySet(), "authorBadge")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "postAuthor")

    @Volatile
    private var constructorRef: Constructor<Commentable>? = null

    /**
     * The capacity 33 equals the length of the text built.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("Commentable").append(')')
    }

    /**
     * Returns a new Commentable or throws. A JSON null for a required field raises unexpectedNull
     * at once, while a required field that never appears raises missingProperty after the object
     * is closed. A key that repeats is decoded again, and the last value wins.
     */
    override fun fromJson(reader: JsonReader): Commentable {
        var service: Service? = null
        var id: String? = null
        var postId: String? = null
        var community: String? = null
        var body: String? = null
        var author: String? = null
        var score: Int? = null
        var refLink: String? = null
        var created: Long? = null
        var submitter: Boolean? = null
        var posterType: PosterType? = null
        var depth: Int? = null
        var replies: MutableList<Feedable>? = null
        var edited: Long? = null
        var pinned: Boolean? = null
        var controversial: Boolean? = null
        var reactions: Reactions? = null
        var authorBadge: Badge? = null
        var postAuthor: String? = null
        var postTitle: String? = null
        var postRefLink: String? = null
        // Every bit starts set. Bit n stands for constructor parameter n, and while it is set it
        // tells the defaults constructor to use the Kotlin default. Only bits 10 to 20 are ever
        // cleared, one for each optional field read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is skipped as well so the reader lands on the next name. Unknown
                    // keys are thus tolerated rather than rejected.
                    reader.skipValue()
                }
                0 -> {
                    // Required fields (indices 0 to 9) have no mask bit because they have no
                    // default, and an explicit JSON null for any of them throws immediately.
                    service = serviceAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "service", "service", reader)
                }
                1 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }
                2 -> {
                    postId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postId",
                        "postId", reader)
                }
                3 -> {
                    community = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "community", "community", reader)
                }
                4 -> {
                    body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body",
                        "body", reader)
                }
                5 -> {
                    author = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("author",
                        "author", reader)
                }
                6 -> {
                    score = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score",
                        "score", reader)
                }
                7 -> {
                    refLink = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refLink",
                        "refLink", reader)
                }
                8 -> {
                    created = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created",
                        "created", reader)
                }
                9 -> {
                    submitter = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "submitter", "submitter", reader)
                }
                10 -> {
                    posterType = posterTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "posterType", "posterType", reader)
                    // posterType rejects null yet still has a mask bit, so it may be left out of
                    // the JSON and take its constructor default. Bit 10 is cleared only after a
                    // non-null value has been stored.
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    // An explicit null still clears bit 11, so the constructor receives null
                    // rather than its default for depth. Only an absent key keeps the default; the
                    // same holds for every optional field below.
                    depth = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    replies = nullableMutableListOfFeedableAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    edited = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    pinned = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    controversial = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    reactions = nullableReactionsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    authorBadge = nullableBadgeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    postAuthor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    postTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80000.inv()
                }
                20 -> {
                    postRefLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100000.inv()
                }
            }
        }
        reader.endObject()
        // -2096129 is -1 with bits 10 through 20 cleared (0x1FFC00 is 2096128), meaning every
        // optional key appeared. In that case the full constructor is called directly, without
        // reflection.
        if (mask0 == -2096129) {
            // The cast on posterType holds in this branch because bit 10 is cleared only after a
            // non-null assignment.
            return Commentable(
                service = service ?: throw Util.missingProperty("service", "service", reader),
                id = id ?: throw Util.missingProperty("id", "id", reader),
                postId = postId ?: throw Util.missingProperty("postId", "postId", reader),
                community = community ?: throw Util.missingProperty("community", "community",
                    reader),
                body = body ?: throw Util.missingProperty("body", "body", reader),
                author = author ?: throw Util.missingProperty("author", "author", reader),
                score = score ?: throw Util.missingProperty("score", "score", reader),
                refLink = refLink ?: throw Util.missingProperty("refLink", "refLink", reader),
                created = created ?: throw Util.missingProperty("created", "created", reader),
                submitter = submitter ?: throw Util.missingProperty("submitter", "submitter",
                    reader),
                posterType = posterType as PosterType,
                depth = depth,
                replies = replies,
                edited = edited,
                pinned = pinned,
                controversial = controversial,
                reactions = reactions,
                authorBadge = authorBadge,
                postAuthor = postAuthor,
                postTitle = postTitle,
                postRefLink = postRefLink
            )
        } else {
            // Reached when at least one optional key was missing. For example, JSON lacking only
            // depth and edited leaves mask0 equal to -2096129 or 0x800 or 0x2000, so parameters 11
            // and 13 take their defaults while all others use the values read.
            @Suppress("UNCHECKED_CAST")
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // The parameter list mirrors Commentable's constructor in order, followed by the
                // Int mask and the marker class that the Kotlin defaults constructor takes. Any
                // change to Commentable's constructor needs this list, the arguments below, the
                // options table and the mask constants changed together; otherwise
                // getDeclaredConstructor throws NoSuchMethodException.
                localConstructor = Commentable::class.java.getDeclaredConstructor(Service::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, String::class.java,
                    Long::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    PosterType::class.java, Int::class.javaObjectType,
                    MutableList::class.java, Long::class.javaObjectType,
                    Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                    Reactions::class.java, Badge::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // Required fields are checked in parameter order, so when several are missing, the
            // first in that order is the one reported. mask0 is passed unchanged, and the trailing
            // null fills the marker slot.
            return localConstructor.newInstance(
                service ?: throw Util.missingProperty("service", "service", reader),
                id ?: throw Util.missingProperty("id", "id", reader),
                postId ?: throw Util.missingProperty("postId", "postId", reader),
                community ?: throw Util.missingProperty("community", "community", reader),
                body ?: throw Util.missingProperty("body", "body", reader),
                author ?: throw Util.missingProperty("author", "author", reader),
                score ?: throw Util.missingProperty("score", "score", reader),
                refLink ?: throw Util.missingProperty("refLink", "refLink", reader),
                created ?: throw Util.missingProperty("created", "created", reader),
                submitter ?: throw Util.missingProperty("submitter", "submitter", reader),
                posterType,
                depth,
                replies,
                edited,
                pinned,
                controversial,
                reactions,
                authorBadge,
                postAuthor,
                postTitle,
                postRefLink,
                mask0,
                null
            )
        }
    }

    /**
     * A null Commentable is refused, so nullable values need this adapter wrapped with nullSafe().
     * Otherwise every field, required or optional, is written in declaration order. For a null
     * optional, the delegate writes a JSON null, and the writer's serializeNulls setting decides
     * whether that name appears in the output at all.
     */
    override fun toJson(writer: JsonWriter, value_: Commentable?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("service")
        serviceAdapter.toJson(writer, value_.service)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("postId")
        stringAdapter.toJson(writer, value_.postId)
        writer.name("community")
        stringAdapter.toJson(writer, value_.community)
        writer.name("body")
        stringAdapter.toJson(writer, value_.body)
        writer.name("author")
        stringAdapter.toJson(writer, value_.author)
        writer.name("score")
        intAdapter.toJson(writer, value_.score)
        writer.name("refLink")
        stringAdapter.toJson(writer, value_.refLink)
        writer.name("created")
        longAdapter.toJson(writer, value_.created)
        writer.name("submitter")
        booleanAdapter.toJson(writer, value_.submitter)
        writer.name("posterType")
        posterTypeAdapter.toJson(writer, value_.posterType)
        writer.name("depth")
        nullableIntAdapter.toJson(writer, value_.depth)
        writer.name("replies")
        nullableMutableListOfFeedableAdapter.toJson(writer, value_.replies)
        writer.name("edited")
        nullableLongAdapter.toJson(writer, value_.edited)
        writer.name("pinned")
        nullableBooleanAdapter.toJson(writer, value_.pinned)
        writer.name("controversial")
        nullableBooleanAdapter.toJson(writer, value_.controversial)
        writer.name("reactions")
        nullableReactionsAdapter.toJson(writer, value_.reactions)
        writer.name("authorBadge")
        nullableBadgeAdapter.toJson(writer, value_.authorBadge)
        writer.name("postAuthor")
        nullableStringAdapter.toJson(writer, value_.postAuthor)
        writer.name("postTitle")
        nullableStringAdapter.toJson(writer, value_.postTitle)
        writer.name("postRefLink")
        nullableStringAdapter.toJson(writer, value_.postRefLink)
        writer.endObject()
    }
}
