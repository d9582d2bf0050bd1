/*
 * The listing direction, read and written in JSON as asc and desc; desc is the builders' default.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class Order(val value: String) {
    @Json(name = "asc") asc("asc"),
    @Json(name = "desc") desc("desc")
}
