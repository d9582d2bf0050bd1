package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A user's info with a page of their posts or comments.
 */
@JsonClass(generateAdapter = true)
data class User(
    @Json(name = "info") val info: UserInfo,
    @Json(name = "feed") val feed: Feed
)
