/*
 * Listing orders; the JSON name, value and entry name of each entry are one lowercase string.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class Sort(val value: String) {
    @Json(name = "trending") trending("trending"),
    @Json(name = "new") new("new"),
    @Json(name = "top") top("top")
}
