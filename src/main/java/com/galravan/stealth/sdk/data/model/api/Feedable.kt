package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json

/**
 * An item of a feed: a post, a comment or a "more" item, told apart in JSON by its type label.
 */
sealed class Feedable(
    @Json(name = "type") val type: FeedableType
)
