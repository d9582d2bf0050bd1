/*
 * Describes a Feedable of type more with its service, id, count, content and depth; parentId,
 * parentLinkId and refLink may be null, while the other fields may not.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Appendable(
	@Json(name = "service")
	val service: Service,
	@Json(name = "id")
	val id: String,
	@Json(name = "count")
	val count: Int,
	@Json(name = "content")
	val content: List<String>,
	@Json(name = "parentId")
	val parentId: String?,
	@Json(name = "parentLinkId")
	val parentLinkId: String?,
	@Json(name = "refLink")
	val refLink: String?,
	@Json(name = "depth")
	val depth: Int
) : Feedable(FeedableType.more)
