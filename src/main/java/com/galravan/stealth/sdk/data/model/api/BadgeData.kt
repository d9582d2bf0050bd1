/*
 * Moshi model for one badge entry, typed as text or image. Its text and url properties are
 * optional and default to null when they are absent from the JSON.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BadgeData(
    @Json(name = "type")
    val type: Type,
    @Json(name = "text")
    val text: String? = null,
    @Json(name = "url")
    val url: String? = null
) {
    @Suppress("EnumEntryName")
    @JsonClass(generateAdapter = false)
    enum class Type(val value: String) {
        @Json(name = "text")
        text("text"),
        @Json(name = "image")
        image("image");
    }
}
