/*
 * Holds one page of community search results and an optional key for fetching more, tagged with
 * the community search type.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class CommunityResults(
  @Json(name = "results")
  public val results: List<CommunityInfo>,
  /**
   * Key to continue fetching results.
   */
  @Json(name = "after")
  public val after: AfterKey?,
) : SearchResults(type = SearchType.community)
