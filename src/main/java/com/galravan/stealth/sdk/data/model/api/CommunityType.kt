/*
 * Defines a single community type whose JSON and string form is the text community, with helpers
 * to convert between the enum and arbitrary values.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Locale

@JsonClass(generateAdapter = false)
public enum class CommunityType(public val `value`: String) {
  @field:Json(name = "community")
  community("community");

  public override fun toString(): String = value

  public companion object {
    public fun encode(`data`: Any?): String? = if (data is CommunityType) data.toString() else null

    public fun decode(`data`: Any?): CommunityType? {
      if (data == null) return null

      // Matching ignores case, so COMMUNITY decodes to community, and any input with no match
      // returns null.
      val normalizedData = data.toString().lowercase(Locale.ROOT)

      for (enumValue in CommunityType.values()) {
        if (data === enumValue || normalizedData == enumValue.toString().lowercase(Locale.ROOT)) {
          return enumValue
        }
      }

      return null
    }
  }
}
