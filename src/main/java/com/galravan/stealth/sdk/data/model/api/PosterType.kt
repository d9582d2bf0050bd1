/*
 * Roles a poster can have; each entry's JSON name, value and entry name are the same lowercase
 * string.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class PosterType(val value: String) {
    @Json(name = "regular") regular("regular"),
    @Json(name = "moderator") moderator("moderator"),
    @Json(name = "admin") admin("admin")
}
