package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The first five fields are required; the rest may be absent and then default to null.
 */
@JsonClass(generateAdapter = true)
data class UserInfo(
    @Json(name = "type") val type: UserType,
    @Json(name = "service") val service: Service,
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "created") val created: Long,
    @Json(name = "icon") val icon: Media? = null,
    @Json(name = "header") val header: Media? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "subscribers") val subscribers: Int? = null,
    @Json(name = "subscribees") val subscribees: Int? = null,
    @Json(name = "nsfw") val nsfw: Boolean? = null,
    @Json(name = "postCount") val postCount: Int? = null,
    @Json(name = "commentCount") val commentCount: Int? = null,
    @Json(name = "score") val score: Int? = null,
    @Json(name = "refLink") val refLink: String? = null
)
