/*
 * The feedable kind of search results: the matching feed items, with an after key that may be
 * null.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedableResults(
    @Json(name = "results")
    val results: List<Feedable>,
    @Json(name = "after")
    val after: AfterKey?
) : SearchResults(SearchType.feedable)
