/*
 * Holds an error's integer code and message text, both required when parsed from JSON.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Error(
  @Json(name = "code")
  public val code: Int,
  @Json(name = "message")
  public val message: String,
)
