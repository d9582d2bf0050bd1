/*
 * Checks decode on CommunityType and SearchType. A name matches in any letter case, a SearchType
 * passed in comes back as itself, and both unmatched text such as "group" and null give null
 * instead of throwing.
 */
package com.galravan.stealth.sdk.data.model.api

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class TypeDecodeTest {

    @Test
    fun `decode matches any case and gives null for unknown or null`() {
        assertEquals(CommunityType.community, CommunityType.decode("CoMmUnItY"))
        assertEquals(SearchType.feedable, SearchType.decode("FEEDABLE"))
        assertEquals(SearchType.user, SearchType.decode(SearchType.user))
        listOf("group", null).forEach {
            assertNull(CommunityType.decode(it))
            assertNull(SearchType.decode(it))
        }
    }
}
