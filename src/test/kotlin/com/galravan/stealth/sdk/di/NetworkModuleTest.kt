/*
 * Reads and writes JSON through provideStealthMoshi and checks that values survive read, write,
 * read. AfterKey keeps its string or number form. Feed items come back as Postable, Commentable or
 * Appendable, with replies nested inside comments. SearchResults comes back as the subclass its
 * "type" names. POST, COMMENT, COMMUNITY_INFO, USER_INFO and REDDIT are shared JSON fixtures.
 */
package com.galravan.stealth.sdk.di

import com.galravan.stealth.sdk.data.model.api.After
import com.galravan.stealth.sdk.data.model.api.AfterKey
import com.galravan.stealth.sdk.data.model.api.Appendable
import com.galravan.stealth.sdk.data.model.api.Commentable
import com.galravan.stealth.sdk.data.model.api.CommunityResults
import com.galravan.stealth.sdk.data.model.api.Feed
import com.galravan.stealth.sdk.data.model.api.FeedableResults
import com.galravan.stealth.sdk.data.model.api.Postable
import com.galravan.stealth.sdk.data.model.api.SearchResults
import com.galravan.stealth.sdk.data.model.api.UserResults
import com.galravan.stealth.sdk.data.model.api.int
import com.galravan.stealth.sdk.data.model.api.string
import com.galravan.stealth.sdk.COMMENT
import com.galravan.stealth.sdk.COMMUNITY_INFO
import com.galravan.stealth.sdk.POST
import com.galravan.stealth.sdk.REDDIT
import com.galravan.stealth.sdk.USER_INFO
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

/**
 * The adapters that provideStealthMoshi adds: AfterKey, and the polymorphic Feedable and
 * SearchResults.
 */
class NetworkModuleTest {

    private val moshi = NetworkModule().provideStealthMoshi()

    @Test
    fun `after keys read and write back as they came`() {
        val keys = moshi.adapter(AfterKey::class.java)
        val after = moshi.adapter(After::class.java)
        // Each pair is JSON text and the value AfterKey wraps. A quoted key gives a String and a
        // bare 7 gives an Int, and writing must reproduce the exact text.
        listOf("\"t3_x\"" to "t3_x", "7" to 7).forEach { (json, value) ->
            assertEquals(AfterKey(value), keys.fromJson(json))
            assertEquals(json, keys.toJson(AfterKey(value)))
            // Compared as text, so inside After both the key form and the service-then-key order
            // must come back unchanged.
            val inAfter = """{"service":$REDDIT,"key":$json}"""
            assertEquals(inAfter, after.toJson(after.fromJson(inAfter)))
        }
        // JSON null reads as a null AfterKey instead of an error.
        assertNull(keys.fromJson("null"))
        // The string and int accessors each give null when the key has the other form.
        assertEquals("t3_x", AfterKey("t3_x").string)
        assertNull(AfterKey("t3_x").int)
        assertEquals(7, AfterKey(7).int)
        assertNull(AfterKey(7).string)
    }

    @Test
    fun `a feed holds posts, comments with nested replies and more items`() {
        val adapter = moshi.adapter(Feed::class.java)
        val json = """{"items":[$POST,$COMMENT],"status":[]}"""
        val feed = adapter.fromJson(json)!!
        assertInstanceOf(Postable::class.java, feed.items[0])
        val comment = assertInstanceOf(Commentable::class.java, feed.items[1])
        // Shows that the COMMENT fixture's replies hold a single Appendable whose content is c2
        // and c3.
        assertEquals(listOf("c2", "c3"), assertInstanceOf(Appendable::class.java, comment.replies!!.single()).content)
        val written = adapter.toJson(feed)
        assertEquals(feed, adapter.fromJson(written))
        // The written text must carry the item tags in order, including the tag of the Appendable
        // nested in the comment's replies. The filter drops any other "type" values, such as post
        // types.
        assertEquals(listOf("post", "comment", "more"), Regex("\"type\":\"(\\w+)\"").findAll(written)
            .map { it.groupValues[1] }.filter { it in setOf("post", "comment", "more") }.toList())
    }

    @Test
    fun `search results come back as the subclass their type names`() {
        val adapter = moshi.adapter(SearchResults::class.java)
        listOf(
            """{"type":"community","results":[$COMMUNITY_INFO]}""" to CommunityResults::class.java,
            """{"type":"user","results":[$USER_INFO],"after":"u1"}""" to UserResults::class.java,
            """{"type":"feedable","results":[$POST,$COMMENT],"after":3}""" to FeedableResults::class.java
        ).forEach { (json, type) ->
            val results = assertInstanceOf(type, adapter.fromJson(json))
            // Writing and reading again must give an equal object of the same subclass.
            assertEquals(results, adapter.fromJson(adapter.toJson(results)))
        }
    }
}
