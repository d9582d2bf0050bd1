/*
 * Holds everything needed to fetch one page of a community's feed; a null afterKey asks for the
 * first page.
 */
package com.galravan.stealth.sdk.data.model.request

import com.galravan.stealth.sdk.data.model.Filtering
import com.galravan.stealth.sdk.data.model.api.AfterKey
import com.galravan.stealth.sdk.data.model.api.Service

data class CommunityRequest(
	val community: String,
	val service: Service,
	val filtering: Filtering,
	val limit: Int,
	val afterKey: AfterKey?
)
