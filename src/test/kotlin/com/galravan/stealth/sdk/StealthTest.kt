/*
 * Runs each public Stealth call against the mock server. Each test queues a JSON reply built from
 * the shared constants, calls Stealth, then checks the parsed result and the method, path, query
 * and body the server recorded. success runs the call to completion and unwraps Resource.Success,
 * so any other outcome fails the test. The constants nest: COMMENT's replies hold MORE, and FEED
 * holds POST and COMMENT along with per-service after keys and statuses.
 */
package com.galravan.stealth.sdk

import com.galravan.stealth.sdk.data.model.api.Appendable
import com.galravan.stealth.sdk.data.model.api.Commentable
import com.galravan.stealth.sdk.data.model.api.CommunityResults
import com.galravan.stealth.sdk.data.model.api.FeedableResults
import com.galravan.stealth.sdk.data.model.api.FeedableType
import com.galravan.stealth.sdk.data.model.api.Postable
import com.galravan.stealth.sdk.data.model.api.SearchType
import com.galravan.stealth.sdk.data.model.api.Service
import com.galravan.stealth.sdk.data.model.api.ServiceName
import com.galravan.stealth.sdk.data.model.api.Sort
import com.galravan.stealth.sdk.data.model.api.Time
import com.galravan.stealth.sdk.data.model.api.UserResults
import com.galravan.stealth.sdk.data.model.api.int
import com.galravan.stealth.sdk.data.model.api.string
import com.galravan.stealth.sdk.data.model.service.SupportedService
import com.galravan.stealth.sdk.util.Resource
import kotlinx.coroutines.runBlocking
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Test

/**
 * A Reddit service carries only a name.
 */
const val REDDIT = """{"name":"reddit"}"""
/**
 * A Lemmy service also carries its instance, which becomes an instance query parameter.
 */
const val LEMMY = """{"name":"lemmy","instance":"lemmy.example"}"""
/**
 * The type label post is what the polymorphic Feedable adapter dispatches on to build a Postable.
 */
const val POST = """{"type":"post","service":$REDDIT,"id":"p1","postType":"text","community":"kotlin",
    "title":"Hello","author":"ann","score":5,"commentCount":3,"url":"https://x/p1","refLink":"https://x/r/p1",
    "created":1700000000}"""
/**
 * A more placeholder with a null refLink, listing the two ids c2 and c3 still to load under c1.
 */
const val MORE = """{"type":"more","service":$REDDIT,"id":"m1","count":2,"content":["c2","c3"],
    "parentId":"c1","parentLinkId":"p1","refLink":null,"depth":1}"""
/**
 * Its replies nest MORE, so parsing it covers a Feedable list inside a Commentable.
 */
const val COMMENT = """{"type":"comment","service":$REDDIT,"id":"c1","postId":"p1","community":"kotlin",
    "body":"hi","author":"bob","score":1,"refLink":"https://x/c1","created":1700000100,"submitter":false,
    "depth":0,"replies":[$MORE]}"""
const val COMMUNITY_INFO = """{"type":"community","service":$REDDIT,"id":"t5","name":"kotlin","created":1}"""
const val USER_INFO = """{"type":"user","service":$REDDIT,"id":"u1","name":"ann","created":1}"""
/**
 * The after keys mix a string for Reddit and a number for Lemmy, read back as String and Int keys.
 * The 404 status shows one service failing while the feed as a whole still parses.
 */
const val FEED = """{"items":[$POST,$COMMENT],"after":[{"service":$REDDIT,"key":"p1"},{"service":$LEMMY,"key":2}],
    "status":[{"service":$REDDIT,"code":200},{"service":$LEMMY,"code":404}]}"""

class StealthTest : ServerTest() {

    /**
     * Fails with the actual Resource when the call does not succeed; runBlocking makes the suspend
     * call synchronous.
     */
    private fun <T> success(call: suspend () -> Resource<T>): T =
        assertInstanceOf(Resource.Success::class.java, runBlocking { call() }).data as T

    /**
     * takeRequest waits for the next recorded request, so it blocks if no call was made.
     */
    private fun taken(): RecordedRequest = server.takeRequest()

    @Test
    fun `init again sends to the new url with the new proxy mode`() {
        reply("""["reddit"]""")
        success { Stealth.getServices() }
        // With proxyMode never set, the header is sent as false.
        assertEquals("false", taken().headers["X-Proxy-Mode"])
        MockWebServer().use { other ->
            other.start()
            // A second init redirects later calls and changes the proxy mode; the next call
            // reaching the other server proves it.
            Stealth.init {
                url = other.url("/api/").toString()
                proxyMode = true
            }
            reply("""["lemmy"]""", server = other)
            assertEquals(listOf(ServiceName.lemmy), success { Stealth.getServices() })
            val request = other.takeRequest()
            // The /api/ path of the new base is kept in front of v1/services.
            assertEquals("/api/v1/services", request.target)
            assertEquals("true", request.headers["X-Proxy-Mode"])
        }
        // The first server saw only the first call, so nothing went to the old url after the
        // second init.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun getFeed() {
        reply(FEED)
        val feed = success {
            Stealth.getFeed {
                // Each call to service adds one entry with its own communities; a SupportedService
                // and a plain Service both work.
                service(SupportedService.Reddit, "kotlin", "java")
                service(Service(ServiceName.lemmy, "lemmy.example"), "rust")
                sort = Sort.top
                time = Time.week
                limit = 10
            }
        }
        val request = taken()
        assertEquals("POST /v1/feed", "${request.method} ${request.target}")
        // order goes out as desc though never set. No after key appears because none was given.
        assertEquals(
            """{"services":[{"service":{"name":"reddit"},"communities":["kotlin","java"]},""" +
                """{"service":{"name":"lemmy","instance":"lemmy.example"},"communities":["rust"]}],""" +
                """"sort":"top","order":"desc","time":"week","limit":10}""",
            request.body!!.utf8()
        )
        assertEquals(listOf(FeedableType.post, FeedableType.comment), feed.items.map { it.type })
        // The string key reads back through string, and the numeric key through int.
        assertEquals("p1", feed.after!![0].key.string)
        assertEquals(2, feed.after!![1].key.int)
        assertEquals(listOf(200, 404), feed.status.map { it.code })

        reply(FEED)
        // Passing the previous feed's after list sends both services' keys, even though only
        // Reddit is asked for this time.
        success { Stealth.getFeed { service(SupportedService.Reddit, "kotlin"); after(feed.after) } }
        // limit falls back to 25 when unset, and the assertion splits the body just after it.
        assertEquals(
            """"after":[{"service":{"name":"reddit"},"key":"p1"},""" +
                """{"service":{"name":"lemmy","instance":"lemmy.example"},"key":2}]}""",
            taken().body!!.utf8().substringAfter("\"limit\":25,")
        )
    }

    @Test
    fun getCommunity() {
        reply("""{"info":$COMMUNITY_INFO,"feed":$FEED}""")
        val community = success {
            // after with a string gives after=p9. time, though unset, goes out as all.
            Stealth.getCommunity("kotlin", SupportedService.Reddit) {
                sort = Sort.new
                limit = 5
                after("p9")
            }
        }
        // The expected query fixes the order of the parameters, so adding them in another order
        // fails this test.
        assertEquals(
            "/v1/community/kotlin?service=reddit&sort=new&order=desc&time=all&limit=5&after=p9",
            taken().target
        )
        assertEquals("kotlin", community.info.name)
        assertEquals(2, community.feed.items.size)
    }

    @Test
    fun getCommunityInfo() {
        // Swapping REDDIT for LEMMY makes the reply's service match the Lemmy instance that was
        // asked for.
        reply(COMMUNITY_INFO.replace(REDDIT, LEMMY))
        val info = success { Stealth.getCommunityInfo("kotlin", SupportedService.Lemmy("lemmy.example")) }
        // The Lemmy service adds an instance parameter; Reddit calls carry none.
        assertEquals("/v1/community/kotlin/info?service=lemmy&instance=lemmy.example", taken().target)
        assertEquals(Service(ServiceName.lemmy, "lemmy.example"), info.service)
    }

    @Test
    fun getUser() {
        // A user feed may hold only comments, and an empty status list still parses.
        reply("""{"info":$USER_INFO,"feed":{"items":[$COMMENT],"status":[]}}""")
        val user = success {
            Stealth.getUser("ann", Service(ServiceName.reddit)) {
                type = FeedableType.comment
                // An Int key goes out as after=3. sort trending and limit 25 fill in as defaults,
                // and type comes last.
                after(3)
            }
        }
        assertEquals(
            "/v1/user/ann?service=reddit&sort=trending&order=desc&time=all&limit=25&after=3&type=comment",
            taken().target
        )
        assertEquals("ann", user.info.name)
        assertInstanceOf(Commentable::class.java, user.feed.items.single())
    }

    @Test
    fun getUserInfo() {
        reply(USER_INFO)
        // The name a/b c stays one path segment: the slash becomes %2F and the space %20.
        val info = success { Stealth.getUserInfo("a/b c", SupportedService.Reddit) }
        assertEquals("/v1/user/a%2Fb%20c/info?service=reddit", taken().target)
        assertEquals("u1", info.id)
    }

    @Test
    fun getPost() {
        reply("""{"post":$POST,"replies":[$COMMENT]}""")
        // The post query has no time parameter, unlike the community and user queries.
        val post = success { Stealth.getPost("p1", SupportedService.Reddit) { limit = 1 } }
        assertEquals("/v1/post/p1?service=reddit&sort=trending&order=desc&limit=1", taken().target)
        assertEquals("Hello", post.post.title)
        val comment = post.replies.single() as Commentable
        // The MORE nested in the comment's replies parses as an Appendable that keeps its ids.
        assertEquals(listOf("c2", "c3"), (comment.replies!!.single() as Appendable).content)
    }

    @Test
    fun getMore() {
        reply("[$COMMENT]")
        // Built by hand with refLink null, matching MORE.
        val more = Appendable(Service(ServiceName.reddit), "m1", 2, listOf("c2", "c3"), "c1", "p1", null, 1)
        val items = success { Stealth.getMore(more) }
        val request = taken()
        assertEquals("POST /v1/more", "${request.method} ${request.target}")
        // The body leaves out the null refLink and carries no type label.
        assertEquals(
            """{"service":{"name":"reddit"},"id":"m1","count":2,"content":["c2","c3"],""" +
                """"parentId":"c1","parentLinkId":"p1","depth":1}""",
            request.body!!.utf8()
        )
        assertEquals("c1", (items.single() as Commentable).id)
    }

    @Test
    fun search() {
        // Three replies are queued up front and served in order to the three searches below.
        reply("""{"type":"community","results":[$COMMUNITY_INFO],"after":"t5"}""")
        reply("""{"type":"user","results":[$USER_INFO],"after":null}""")
        reply("""{"type":"feedable","results":[$POST,$COMMENT],"after":2}""")
        val communities = success {
            Stealth.search("kot", SupportedService.Reddit) { type = SearchType.community }
        }
        // The after key t5 comes back as a String key.
        assertEquals("t5", assertInstanceOf(CommunityResults::class.java, communities).after.string)
        // With no community or user set, neither appears in the query.
        assertEquals(
            "/v1/search?q=kot&service=reddit&type=community&sort=trending&order=desc&time=all&limit=25",
            taken().target
        )
        val users = success { Stealth.search("ann", SupportedService.Reddit) { type = SearchType.user } }
        assertEquals("ann", assertInstanceOf(UserResults::class.java, users).results.single().name)
        // Drains the second request so that the next takeRequest returns the third.
        taken()
        // No type is set, so the reply's feedable label alone leads to FeedableResults.
        val feedables = success {
            Stealth.search("hello", SupportedService.Reddit) {
                community = "kotlin"
                user = "ann"
            }
        }
        assertInstanceOf(Postable::class.java, assertInstanceOf(FeedableResults::class.java, feedables).results[0])
        // A set community is sent as its own query parameter.
        assertEquals("kotlin", taken().url.queryParameter("community"))
    }

    @Test
    fun getServices() {
        reply("""["reddit","lemmy"]""")
        assertEquals(listOf(ServiceName.reddit, ServiceName.lemmy), success { Stealth.getServices() })
        // getServices is a plain GET with no query.
        assertEquals("GET /v1/services", taken().let { "${it.method} ${it.target}" })
    }

    @Test
    fun `a 404 reply comes back as an error with its code`() {
        // A 404 reply with a JSON body comes back as Resource.Error carrying 404, not as a thrown
        // exception.
        reply("""{"code":404,"message":"no community"}""", code = 404)
        val result = runBlocking { Stealth.getCommunityInfo("nope", SupportedService.Reddit) }
        assertEquals(404, assertInstanceOf(Resource.Error::class.java, result).code)
    }
}
