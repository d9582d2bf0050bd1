package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A community's info with a page of its feed.
 */
@JsonClass(generateAdapter = true)
public data class Community(
  @Json(name = "info")
  public val info: CommunityInfo,
  @Json(name = "feed")
  public val feed: Feed,
)
