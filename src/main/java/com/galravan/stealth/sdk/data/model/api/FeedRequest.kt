package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The body of a feed request: the communities to read on each service, how to list them and, for
 * a later page, the after keys of the page before.
 */
@JsonClass(generateAdapter = true)
data class FeedRequest(
    @Json(name = "services") val services: List<FeedService>,
    @Json(name = "sort") val sort: Sort,
    @Json(name = "order") val order: Order,
    @Json(name = "time") val time: Time,
    @Json(name = "limit") val limit: Int,
    @Json(name = "after") val after: List<After>?
)
