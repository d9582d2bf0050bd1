package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A post with its replies: comments, and "more" items that stand for the comments left out.
 */
@JsonClass(generateAdapter = true)
data class Post(
    @Json(name = "post") val post: Postable,
    @Json(name = "replies") val replies: List<Feedable>
)
