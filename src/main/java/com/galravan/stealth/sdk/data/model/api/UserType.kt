package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The kind of a UserInfo; the JSON string matches the entry name.
 */
@JsonClass(generateAdapter = false)
public enum class UserType(public val `value`: String) {
  /**
   * The field target puts the annotation on the enum constant, where Moshi looks for the JSON
   * name.
   */
  @field:Json(name = "user")
  user("user");

  /**
   * String templates therefore give "user" rather than the entry name.
   */
  public override fun toString(): String = value
}
