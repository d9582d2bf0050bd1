/*
 * Sealed base for search results; it carries a SearchType under the JSON key "type".
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json

sealed class SearchResults(
    @Json(name = "type") val type: SearchType
)
