/*
 * Checks that buildUrl encodes a substituted value so reserved characters stay inside one path
 * segment.
 */
package com.galravan.stealth.sdk.util

import io.ktor.http.Url
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class UrlSubstitutorTest {

    @Test
    fun `a name with reserved characters stays one path segment`() {
        val name = "a/b c@d%e"
        val path = runBlocking {
            UrlSubstitutor(Dispatchers.Default).buildUrl("v1/user/{user}/info", "user" to name)
        }
        // Url decodes segments, so four segments with the name intact show the slash was escaped
        // and the % was not decoded twice.
        assertEquals(listOf("v1", "user", name, "info"), Url("http://host/$path").segments)
    }
}
