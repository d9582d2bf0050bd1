/*
 * Base class for tests. It starts a fresh MockWebServer before each test, points Stealth at the
 * server's root url, and closes it afterward. reply queues a canned JSON response for the next
 * request.
 */
package com.galravan.stealth.sdk

import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach

/**
 * Points Stealth at a fresh MockWebServer for each test.
 */
abstract class ServerTest {

    protected val server = MockWebServer()

    @BeforeEach
    fun setUp() {
        server.start()
        Stealth.init { url = server.url("/").toString() }
    }

    @AfterEach
    fun tearDown() = server.close()

    /**
     * Queued replies are served in order, one per request; passing another server queues the reply
     * there instead.
     */
    protected fun reply(body: String, code: Int = 200, contentType: String = "application/json",
                        server: MockWebServer = this.server) = server.enqueue(
        MockResponse.Builder().code(code).addHeader("Content-Type", contentType).body(body).build()
    )
}
