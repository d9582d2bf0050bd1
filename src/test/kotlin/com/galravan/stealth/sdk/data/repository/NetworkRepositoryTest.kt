/*
 * Drives Stealth.getServices against the ServerTest mock server and checks how NetworkRepository
 * turns each outcome into a Resource. Non-2xx codes become Resource.Error with that code. A body
 * no converter can read becomes a 502 error. Any other throwable becomes Resource.Exception
 * holding it. Cancellation propagates to the caller.
 */
package com.galravan.stealth.sdk.data.repository

import com.galravan.stealth.sdk.ServerTest
import com.galravan.stealth.sdk.Stealth
import com.galravan.stealth.sdk.util.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class NetworkRepositoryTest : ServerTest() {

    /**
     * Queues one reply with the given code and content type. The body "[]" is valid JSON, so only
     * the code or content type decides the outcome.
     */
    private fun servicesAfter(code: Int, contentType: String = "application/json"): Resource<*> {
        reply("[]", code, contentType)
        return runBlocking { Stealth.getServices() }
    }

    @Test
    fun `3xx and 5xx replies become errors with their codes`() = listOf(300, 503).forEach { code ->
        assertEquals(code, assertInstanceOf(Resource.Error::class.java, servicesAfter(code)).code)
    }

    @Test
    fun `a reply that no converter reads becomes a 502 error`() {
        // A 200 status still gives an error here, because a text/html reply has no converter.
        assertEquals(502, assertInstanceOf(Resource.Error::class.java, servicesAfter(200, "text/html")).code)
    }

    @Test
    fun `any other throwable becomes an exception`() {
        val failure = IllegalStateException("broken")
        // An anonymous subclass reaches safeApiCall directly, with no HTTP involved.
        val result = runBlocking { object : NetworkRepository() {}.safeApiCall<Unit> { throw failure } }
        assertSame(failure, assertInstanceOf(Resource.Exception::class.java, result).throwable)
    }

    @Test
    fun `a cancelled call stops its caller instead of returning`() = runBlocking {
        var returned = false
        val call = launch(Dispatchers.IO) { Stealth.getServices(); returned = true }
        // Blocks until the request reaches the server, so the cancel lands while the call is in
        // flight rather than before it starts.
        server.takeRequest()
        call.cancelAndJoin()
        // If safeApiCall caught the cancellation and returned a Resource, the flag would be set.
        assertFalse(returned)
    }
}
