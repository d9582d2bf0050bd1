package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The "type" label that tells the kinds of Feedable apart in JSON.
 */
@JsonClass(generateAdapter = false)
enum class FeedableType(val value: String) {
    @Json(name = "post") post("post"),
    @Json(name = "comment") comment("comment"),
    @Json(name = "more") more("more")
}
