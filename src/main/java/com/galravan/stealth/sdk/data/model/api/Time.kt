/*
 * Windows sent as a request's time parameter; in the tests, community and user calls send all when
 * it is unset.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * How far back from now a listing reaches.
 */
@JsonClass(generateAdapter = false)
enum class Time(val value: String) {
    @Json(name = "hour") hour("hour"),
    @Json(name = "day") day("day"),
    @Json(name = "week") week("week"),
    @Json(name = "month") month("month"),
    @Json(name = "year") year("year"),
    @Json(name = "all") all("all")
}
