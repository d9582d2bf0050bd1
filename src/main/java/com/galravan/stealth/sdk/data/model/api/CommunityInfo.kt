package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The first five fields are required; the rest may be absent and then default to null.
 */
@JsonClass(generateAdapter = true)
public data class CommunityInfo(
  @Json(name = "type")
  public val type: CommunityType,
  @Json(name = "service")
  public val service: Service,
  @Json(name = "id")
  public val id: String,
  @Json(name = "name")
  public val name: String,
  @Json(name = "created")
  public val created: Long,
  @Json(name = "title")
  public val title: String? = null,
  @Json(name = "shortDescription")
  public val shortDescription: String? = null,
  @Json(name = "description")
  public val description: String? = null,
  @Json(name = "icon")
  public val icon: Media? = null,
  @Json(name = "header")
  public val header: Media? = null,
  @Json(name = "members")
  public val members: Int? = null,
  @Json(name = "active")
  public val active: Int? = null,
  @Json(name = "refLink")
  public val refLink: String? = null,
  @Json(name = "nsfw")
  public val nsfw: Boolean? = null,
  @Json(name = "color")
  public val color: String? = null,
)
