/*
 * Holds everything needed to fetch one page of a user's feed; type picks which feedable kind is
 * listed, such as comments.
 */
package com.galravan.stealth.sdk.data.model.request

import com.galravan.stealth.sdk.data.model.Filtering
import com.galravan.stealth.sdk.data.model.api.AfterKey
import com.galravan.stealth.sdk.data.model.api.FeedableType
import com.galravan.stealth.sdk.data.model.api.Service

data class UserRequest(
	val user: String,
	val service: Service,
	val filtering: Filtering,
	val limit: Int,
	val afterKey: AfterKey?,
	val type: FeedableType
)
