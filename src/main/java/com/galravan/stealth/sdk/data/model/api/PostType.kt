/*
 * The kind of a post, read and written in JSON by the lower-case names text, image, video and
 * link.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class PostType(val value: String) {
    @Json(name = "text") text("text"),
    @Json(name = "image") image("image"),
    @Json(name = "video") video("video"),
    @Json(name = "link") link("link")
}
