/*
 * Round-trips each API model type through the SDK's Moshi as JSON-value maps rather than text, so
 * tests can add, drop or null single keys directly. Each Case pairs a type with a full instance, a
 * minimal instance built from required arguments only, and the JSON names of its required fields.
 * The two helpers write an instance to a Map and read a Map back through the same adapter. Four
 * tests run over every case: a full round trip, defaults filled in when only required keys remain,
 * a JsonDataException for each required key that is null or missing, and unknown keys being
 * ignored.
 */
package com.galravan.stealth.sdk.data.model.api

import com.galravan.stealth.sdk.di.NetworkModule
import com.squareup.moshi.JsonDataException
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

/**
 * Each committed generated adapter, through the same Moshi the SDK builds: the full object sets
 * every defaulted field to a value other than its default.
 */
class GeneratedAdaptersTest {

    /**
     * The `required` list drives two tests: it is the set of keys kept for the minimal read, and
     * each one is nulled and removed in turn for the failure test, so a wrong entry breaks one of
     * them.
     */
    private class Case(val type: Class<*>, val full: Any, val minimal: Any, val required: List<String>)

    /**
     * Taking Moshi from provideStealthMoshi means the adapters it registers, such as those for
     * AfterKey and feed items, also serve the nested fields here.
     */
    private val moshi = NetworkModule().provideStealthMoshi()
    private val reddit = Service(ServiceName.reddit)
    private val media = Media("https://m/1.png", "image/png")
    private val badgeData = BadgeData(BadgeData.Type.image, "t", "https://b/1.png")
    private val badge = Badge(listOf(badgeData), "#fff")
    private val reaction = Reaction(3, media, "fire", "hot")
    private val reactions = Reactions(3, listOf(reaction))
    /**
     * Reused as a Commentable reply and as a Feed item, so the Appendable adapter is also
     * exercised when nested inside other types.
     */
    private val more = Appendable(reddit, "m1", 1, listOf("c2"), "c1", "p1", null, 2)
    /**
     * This value is both the full Postable case and an item of the full Feed, so the Feed case
     * depends on it reading back exactly.
     */
    private val post = Postable(
        reddit, "p1", PostType.link, "kotlin", "T", "ann", 5, 2, "https://u", "https://r", 10L,
        PosterType.admin, "body", 0.5, "d.example", 11L, true, false, true, false, true, false, true,
        reactions, media, listOf(media), badge, badge
    )

    /**
     * Every test iterates all cases and passes the type's simple name as the assertion message, so
     * a failure names the type it came from.
     */
    private val cases = listOf(
        Case(
            Postable::class.java, post,
            Postable(reddit, "p1", PostType.link, "kotlin", "T", "ann", 5, 2, "https://u", "https://r", 10L),
            listOf("service", "id", "postType", "community", "title", "author", "score", "commentCount", "url",
                "refLink", "created")
        ),
        Case(
            Commentable::class.java,
            Commentable(
                reddit, "c1", "p1", "kotlin", "b", "bob", 1, "https://r/c1", 12L, true, PosterType.moderator, 1,
                mutableListOf(more), 13L, true, false, reactions, badge, "ann", "T", "https://r"
            ),
            Commentable(reddit, "c1", "p1", "kotlin", "b", "bob", 1, "https://r/c1", 12L, true),
            listOf("service", "id", "postId", "community", "body", "author", "score", "refLink", "created",
                "submitter")
        ),
        Case(
            CommunityInfo::class.java,
            CommunityInfo(CommunityType.community, reddit, "t5", "kotlin", 1L, "K", "s", "d", media, media, 10, 2,
                "https://r", true, "#000"),
            CommunityInfo(CommunityType.community, reddit, "t5", "kotlin", 1L),
            listOf("type", "service", "id", "name", "created")
        ),
        Case(
            UserInfo::class.java,
            UserInfo(UserType.user, reddit, "u1", "ann", 1L, media, media, "d", 1, 2, false, 3, 4, 5, "https://u"),
            UserInfo(UserType.user, reddit, "u1", "ann", 1L),
            listOf("type", "service", "id", "name", "created")
        ),
        Case(
            Feed::class.java,
            Feed(listOf(post, more), listOf(After(reddit, AfterKey("p1"))), listOf(Status(reddit, 200))),
            Feed(listOf(post), status = listOf(Status(reddit, 200))),
            listOf("items", "status")
        ),
        Case(Badge::class.java, badge, Badge(listOf(badgeData)), listOf("data")),
        Case(BadgeData::class.java, badgeData, BadgeData(BadgeData.Type.text), listOf("type")),
        Case(Reaction::class.java, reaction, Reaction(7), listOf("count"))
    )

    /**
     * Typed as Any so one helper serves every Case whatever its class.
     */
    private fun Case.adapter() = moshi.adapter<Any>(type)

    /**
     * The unchecked cast holds because every case type is written as a JSON object.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Case.map(value: Any) = adapter().toJsonValue(value) as Map<String, Any?>

    @Test
    fun `every defaulted field present gives the values read`() = cases.forEach {
        // Equality with `full` also needs equals on nested values such as Reactions, Badge and the
        // Media lists.
        assertEquals(it.full, it.adapter().fromJsonValue(it.map(it.full)), it.type.simpleName)
    }

    @Test
    fun `defaulted fields absent take their defaults`() = cases.forEach {
        // Writing the minimal instance may still emit its defaulted fields, so all keys not named
        // as required are dropped. For example, Reaction(7) leaves only "count", and reading that
        // map must give back Reaction(7).
        val required = it.map(it.minimal).filterKeys { key -> key in it.required }
        assertEquals(it.minimal, it.adapter().fromJsonValue(required), it.type.simpleName)
    }

    @Test
    fun `a required field null or missing throws`() = cases.forEach { case ->
        case.required.forEach { key ->
            val full = case.map(case.full)
            // Both maps start from the full map, so the only invalid thing is this key. Adding the
            // key with a null value tests a key that is present but null, and the next line tests
            // the key being absent.
            assertThrows(JsonDataException::class.java, { case.adapter().fromJsonValue(full + (key to null)) }, key)
            assertThrows(JsonDataException::class.java, { case.adapter().fromJsonValue(full - key) }, key)
        }
    }

    @Test
    fun `unknown keys are skipped`() = cases.forEach {
        // The unknown value is a nested object holding a list, so the reader must skip a whole
        // structure, not just a scalar.
        val extra = it.map(it.full) + ("unknown" to mapOf("nested" to listOf(1, 2)))
        assertEquals(it.full, it.adapter().fromJsonValue(extra), it.type.simpleName)
    }
}
