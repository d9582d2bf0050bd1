package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A media url and its mime type; both are required.
 */
@JsonClass(generateAdapter = true)
data class Media(
    @Json(name = "url") val url: String,
    @Json(name = "mimeType") val mimeType: String
)
