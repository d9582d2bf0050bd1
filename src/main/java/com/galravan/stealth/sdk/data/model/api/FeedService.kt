package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A service of a feed request and the names of the communities read on it.
 */
@JsonClass(generateAdapter = true)
data class FeedService(
    @Json(name = "service") val service: Service,
    @Json(name = "communities") val communities: List<String>
)
