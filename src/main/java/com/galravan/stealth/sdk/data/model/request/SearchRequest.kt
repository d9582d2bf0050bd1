package com.galravan.stealth.sdk.data.model.request

import com.galravan.stealth.sdk.data.model.Filtering
import com.galravan.stealth.sdk.data.model.api.AfterKey
import com.galravan.stealth.sdk.data.model.api.SearchType
import com.galravan.stealth.sdk.data.model.api.Service

/**
 * Community and user, when set, narrow the search to that community or user.
 */
data class SearchRequest(
	val query: String,
	val service: Service,
	val filtering: Filtering,
	val limit: Int,
	val afterKey: AfterKey?,
	val type: SearchType?,
	val community: String?,
	val user: String?
)
