package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * How one service of a feed request answered, as an HTTP status code.
 */
@JsonClass(generateAdapter = true)
data class Status(
    @Json(name = "service") val service: Service,
    @Json(name = "code") val code: Int
)
