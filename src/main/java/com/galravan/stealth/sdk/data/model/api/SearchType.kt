/*
 * Lists the three search kinds. Each has a lowercase wire string, which toString returns.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class SearchType(val value: String) {
    @Json(name = "community") community("community"),
    @Json(name = "user") user("user"),
    @Json(name = "feedable") feedable("feedable");

    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Returns null for anything that is not a SearchType.
         */
        fun encode(data: Any?): String? = if( data is SearchType ) data.toString() else null
        fun decode(data: Any?): SearchType? = data?.let {
            val normalizedData = data.toString().lowercase()
            // Matches the same instance or a case-insensitive string, so "USER" gives user; any
            // other input gives null.
            values().find { data === it || normalizedData == it.toString().lowercase() }
        }
    }
}
