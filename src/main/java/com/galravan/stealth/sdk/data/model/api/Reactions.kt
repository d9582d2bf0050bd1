/*
 * Summarizes reactions: a required total and a required list of Reaction entries.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Reactions(
    @Json(name = "total") val total: Int,
    @Json(name = "reactions") val reactions: List<Reaction>
)
