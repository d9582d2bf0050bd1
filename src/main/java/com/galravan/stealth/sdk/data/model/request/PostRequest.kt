package com.galravan.stealth.sdk.data.model.request

import com.galravan.stealth.sdk.data.model.Filtering
import com.galravan.stealth.sdk.data.model.api.AfterKey
import com.galravan.stealth.sdk.data.model.api.Service

/**
 * The filtering's time is left at its default: a post's comments are not filtered by time.
 */
data class PostRequest(
	val post: String,
	val service: Service,
	val filtering: Filtering,
	val limit: Int,
	val afterKey: AfterKey?
)
