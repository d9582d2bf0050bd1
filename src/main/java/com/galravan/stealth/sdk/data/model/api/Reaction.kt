/*
 * Holds one reaction read from JSON: a required count plus optional media, name and description
 * that default to null.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Reaction(
    @Json(name = "count") val count: Int,
    @Json(name = "media") val media: Media? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "description") val description: String? = null
)
