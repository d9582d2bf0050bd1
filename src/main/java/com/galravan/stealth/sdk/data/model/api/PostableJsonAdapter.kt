/*
 * Converts Postable objects to and from JSON objects for Moshi, with one property per JSON key.
 * The constructor builds one delegate adapter per value type, and fromJson and toJson then route
 * each property through them. fromJson reads keys in any order, keeps a bitmask of which defaulted
 * properties were present, and chooses between a direct constructor call and a constructor found
 * by reflection and cached in constructorRef. toJson writes every property in a fixed order,
 * whatever its value.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * One instance can be reused for many reads and writes; the only state that changes after
 * construction is the cached constructor.
 */
class PostableJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Postable>() {
  /**
   * The index of each name here is what selectName returns, and fromJson uses it both as its
   * branch key and as its mask bit, so any reordering must be matched in both places.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "service",
      "id",
      "postType",
      "community",
      "title",
      "author",
      "score",
      "commentCount",
      "url",
      "refLink",
      "created",
      "posterType",
      "body",
      "ratio",
      "domain",
      "edited",
      "oc",
      "self",
      "nsfw",
      "spoiler",
      "archived",
      "locked",
      "pinned",
      "reactions",
      "preview",
      "media",
      "postBadge",
      "authorBadge",
  )

  /**
   * The third argument names the property that Moshi reports if no adapter can be found for the
   * type.
   */
  private val serviceAdapter: JsonAdapter<Service> = moshi.adapter(Service::class.java,
      emptySet(), "service")

  /**
   * Shared by every non-nullable String property (id, community, title, author, url and refLink),
   * even though only "id" is named here.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val postTypeAdapter: JsonAdapter<PostType> = moshi.adapter(PostType::class.java,
      emptySet(), "postType")

  /**
   * Int::class.java is the primitive int type, and the same adapter serves both score and
   * commentCount.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "score")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "created")

  private val posterTypeAdapter: JsonAdapter<PosterType> = moshi.adapter(PosterType::class.java,
      emptySet(), "posterType")

  /**
   * Serves both body and domain; it has the same type as stringAdapter, but its results are kept
   * even when null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "body")

  /**
   * javaObjectType requests the boxed Double, so that a JSON null can be read as a Kotlin null
   * instead of a primitive.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "ratio")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "edited")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "oc")

  private val nullableReactionsAdapter: JsonAdapter<Reactions?> = moshi.adapter(Reactions::class.java,
      emptySet(), "reactions")

  private val nullableMediaAdapter: JsonAdapter<Media?> = moshi.adapter(Media::class.java,
      emptySet(), "preview")

  /**
   * The type is built as List<Media> at runtime so that Moshi picks a list adapter whose elements
   * go through the Media adapter.
   */
  private val nullableListOfMediaAdapter: JsonAdapter<List<Media>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Media::class.java), emptySet(),
      "media")

  /**
   * Used for both postBadge and authorBadge.
   */
  private val nullableBadgeAdapter: JsonAdapter<Badge?> = moshi.adapter(Badge::class.java,
      emptySet(), "postBadge")

  @Volatile
  private var constructorRef: Constructor<Postable>? = null

  /**
   * Returns a fixed label naming the adapter and Postable; 30 is just the initial capacity of the
   * builder.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Postable").append(')')
    }

  /**
   * Each required property (indexes 0 to 10) throws if its JSON value is null, and it throws
   * missingProperty after the object ends if its key never appeared. Properties 11 to 27 have
   * constructor defaults and are tracked in mask0. If a key appears twice, the later value
   * replaces the earlier one.
   */
  override fun fromJson(reader: JsonReader): Postable {
    // Starts with all 32 bits set, and each defaulted property clears bit 1 shl its option index
    // once read; a set bit means the constructor default should be used.
    var mask0 = -1
    var service: Service? = null
    var id: String? = null
    var postType: PostType? = null
    var community: String? = null
    var title: String? = null
    var author: String? = null
    var score: Int? = null
    var commentCount: Int? = null
    var url: String? = null
    var refLink: String? = null
    var created: Long? = null
    var posterType: PosterType? = null
    var body: String? = null
    var ratio: Double? = null
    var domain: String? = null
    var edited: Long? = null
    var oc: Boolean? = null
    var self: Boolean? = null
    var nsfw: Boolean? = null
    var spoiler: Boolean? = null
    var archived: Boolean? = null
    var locked: Boolean? = null
    var pinned: Boolean? = null
    var reactions: Reactions? = null
    var preview: Media? = null
    var media: List<Media>? = null
    var postBadge: Badge? = null
    var authorBadge: Badge? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName matches the next name against the prebuilt options and returns its index, or -1
      // if the name is not listed.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its whole value, including any nested object or array, must be
          // consumed, or the next selectName would be out of step.
          reader.skipValue()
        }
        // The delegate returns null for a JSON null; a required property turns that into an
        // immediate error naming the JSON path.
        0 -> service = serviceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("service",
            "service", reader)
        1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        2 -> postType = postTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postType",
            "postType", reader)
        3 -> community = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("community",
            "community", reader)
        4 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        5 -> author = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("author",
            "author", reader)
        // A primitive adapter may itself reject null before the elvis is reached, so either path
        // ends in an error.
        6 -> score = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score",
            reader)
        7 -> commentCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("commentCount",
            "commentCount", reader)
        8 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        9 -> refLink = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refLink",
            "refLink", reader)
        10 -> created = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created",
            "created", reader)
        // posterType must not be null in JSON but has a constructor default, so it is the only
        // property that both throws on null and clears a mask bit (0x800 is 1 shl 11).
        11 -> {
          posterType = posterTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("posterType",
              "posterType", reader)
          // A bit is cleared only after a non-null value is assigned, which is what lets the
          // direct path cast posterType without a null check.
          mask0 = mask0 and 0x800.inv()
        }
        12 -> {
          // An explicit JSON null still clears the bit, so "body": null yields null rather than
          // the constructor default.
          body = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1000.inv()
        }
        13 -> {
          ratio = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0x2000.inv()
        }
        14 -> {
          domain = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4000.inv()
        }
        15 -> {
          edited = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x8000.inv()
        }
        16 -> {
          oc = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x10000.inv()
        }
        17 -> {
          self = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x20000.inv()
        }
        18 -> {
          nsfw = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x40000.inv()
        }
        19 -> {
          spoiler = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x80000.inv()
        }
        20 -> {
          archived = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x100000.inv()
        }
        21 -> {
          locked = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x200000.inv()
        }
        22 -> {
          pinned = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x400000.inv()
        }
        23 -> {
          reactions = nullableReactionsAdapter.fromJson(reader)
          mask0 = mask0 and 0x800000.inv()
        }
        24 -> {
          preview = nullableMediaAdapter.fromJson(reader)
          mask0 = mask0 and 0x1000000.inv()
        }
        25 -> {
          media = nullableListOfMediaAdapter.fromJson(reader)
          mask0 = mask0 and 0x2000000.inv()
        }
        26 -> {
          postBadge = nullableBadgeAdapter.fromJson(reader)
          mask0 = mask0 and 0x4000000.inv()
        }
        27 -> {
          authorBadge = nullableBadgeAdapter.fromJson(reader)
          mask0 = mask0 and 0x8000000.inv()
        }
        else -> Unit
      }
    }
    reader.endObject()
    // 0xF00007FF keeps bits 0 to 10 and 28 to 31 set and has bits 11 to 27 clear, which means
    // every defaulted key was present. For example, if only "ratio" is missing, bit 13 (0x2000)
    // stays set, mask0 becomes 0xF00027FF, and the reflective path supplies the default for ratio.
    if (mask0 == 0xF00007FF.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Postable(
          service = service ?: throw Util.missingProperty("service", "service", reader),
          id = id ?: throw Util.missingProperty("id", "id", reader),
          postType = postType ?: throw Util.missingProperty("postType", "postType", reader),
          community = community ?: throw Util.missingProperty("community", "community", reader),
          title = title ?: throw Util.missingProperty("title", "title", reader),
          author = author ?: throw Util.missingProperty("author", "author", reader),
          score = score ?: throw Util.missingProperty("score", "score", reader),
          commentCount = commentCount ?: throw Util.missingProperty("commentCount", "commentCount",
              reader),
          url = url ?: throw Util.missingProperty("url", "url", reader),
          refLink = refLink ?: throw Util.missingProperty("refLink", "refLink", reader),
          created = created ?: throw Util.missingProperty("created", "created", reader),
          posterType = posterType as com.galravan.stealth.sdk.data.model.api.PosterType,
          body = body,
          ratio = ratio,
          domain = domain,
          edited = edited,
          oc = oc,
          self = self,
          nsfw = nsfw,
          spoiler = spoiler,
          archived = archived,
          locked = locked,
          pinned = pinned,
          reactions = reactions,
          preview = preview,
          media = media,
          postBadge = postBadge,
          authorBadge = authorBadge
      )
    }
    // Reflectively invoke the synthetic defaults constructor, which bypasses Kotlin default
    // parameter mechanics
    var localConstructor = constructorRef
    // The parameter list must match Postable's constructor in order and type, followed by an Int
    // mask and the marker type; a mismatch fails with NoSuchMethodException on the first partial
    // read.
    if (localConstructor == null) {
      @Suppress("UNCHECKED_CAST")
      localConstructor =
          Postable::class.java.getDeclaredConstructor(Service::class.java,
          String::class.java, PostType::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          String::class.java, String::class.java, Long::class.javaPrimitiveType,
          PosterType::class.java, String::class.java, Double::class.javaObjectType,
          String::class.java, Long::class.javaObjectType, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          Reactions::class.java, Media::class.java, List::class.java, Badge::class.java,
          Badge::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // Caching avoids repeating the reflective lookup on every read that omits an optional
            // key.
            constructorRef = it
          }
    }
    // Required values are still checked here, so a missing required key throws even on this path.
    // mask0 goes into the mask slot so that set bits select defaults, and null fills the marker
    // slot.
    return localConstructor.newInstance(
        service ?: throw Util.missingProperty("service", "service", reader),
        id ?: throw Util.missingProperty("id", "id", reader),
        postType ?: throw Util.missingProperty("postType", "postType", reader),
        community ?: throw Util.missingProperty("community", "community", reader),
        title ?: throw Util.missingProperty("title", "title", reader),
        author ?: throw Util.missingProperty("author", "author", reader),
        score ?: throw Util.missingProperty("score", "score", reader),
        commentCount ?: throw Util.missingProperty("commentCount", "commentCount", reader),
        url ?: throw Util.missingProperty("url", "url", reader),
        refLink ?: throw Util.missingProperty("refLink", "refLink", reader),
        created ?: throw Util.missingProperty("created", "created", reader),
        posterType,
        body,
        ratio,
        domain,
        edited,
        oc,
        self,
        nsfw,
        spoiler,
        archived,
        locked,
        pinned,
        reactions,
        preview,
        media,
        postBadge,
        authorBadge,
        mask0,
        null
    )
  }

  /**
   * Writing a null Postable is rejected outright, so callers that need null output must wrap this
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: Postable?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are always written in this order, whatever order they were read in.
    writer.beginObject()
    writer.name("service")
    serviceAdapter.toJson(writer, value_.service)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("postType")
    postTypeAdapter.toJson(writer, value_.postType)
    writer.name("community")
    stringAdapter.toJson(writer, value_.community)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("author")
    stringAdapter.toJson(writer, value_.author)
    writer.name("score")
    intAdapter.toJson(writer, value_.score)
    writer.name("commentCount")
    intAdapter.toJson(writer, value_.commentCount)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("refLink")
    stringAdapter.toJson(writer, value_.refLink)
    writer.name("created")
    longAdapter.toJson(writer, value_.created)
    writer.name("posterType")
    posterTypeAdapter.toJson(writer, value_.posterType)
    // For null properties the name is still written, and whether it survives into the output
    // depends on the writer's serializeNulls setting.
    writer.name("body")
    nullableStringAdapter.toJson(writer, value_.body)
    writer.name("ratio")
    nullableDoubleAdapter.toJson(writer, value_.ratio)
    writer.name("domain")
    nullableStringAdapter.toJson(writer, value_.domain)
    writer.name("edited")
    nullableLongAdapter.toJson(writer, value_.edited)
    writer.name("oc")
    nullableBooleanAdapter.toJson(writer, value_.oc)
    writer.name("self")
    nullableBooleanAdapter.toJson(writer, value_.self)
    writer.name("nsfw")
    nullableBooleanAdapter.toJson(writer, value_.nsfw)
    writer.name("spoiler")
    nullableBooleanAdapter.toJson(writer, value_.spoiler)
    writer.name("archived")
    nullableBooleanAdapter.toJson(writer, value_.archived)
    writer.name("locked")
    nullableBooleanAdapter.toJson(writer, value_.locked)
    writer.name("pinned")
    nullableBooleanAdapter.toJson(writer, value_.pinned)
    writer.name("reactions")
    nullableReactionsAdapter.toJson(writer, value_.reactions)
    writer.name("preview")
    nullableMediaAdapter.toJson(writer, value_.preview)
    writer.name("media")
    nullableListOfMediaAdapter.toJson(writer, value_.media)
    writer.name("postBadge")
    nullableBadgeAdapter.toJson(writer, value_.postBadge)
    writer.name("authorBadge")
    nullableBadgeAdapter.toJson(writer, value_.authorBadge)
    writer.endObject()
  }
}
