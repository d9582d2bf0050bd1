/*
 * Holds one page of a feed: required items and status lists, plus an optional after list that
 * defaults to null.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Feed(
  @Json(name = "items")
  public val items: List<Feedable>,
  @Json(name = "after")
  public val after: List<After>? = null,
  @Json(name = "status")
  public val status: List<Status>,
)
