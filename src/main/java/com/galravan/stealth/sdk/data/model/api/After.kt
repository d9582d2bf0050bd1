/*
 * Pairs a paging key with its service; Moshi maps both fields by JSON name.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class After(
	@Json(name = "service")
	val service: Service,
	@Json(name = "key")
	val key: AfterKey
)
