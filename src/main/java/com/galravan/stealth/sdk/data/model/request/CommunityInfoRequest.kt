/*
 * Names one community on one service, for fetching its info alone.
 */
package com.galravan.stealth.sdk.data.model.request

import com.galravan.stealth.sdk.data.model.api.Service

data class CommunityInfoRequest(
	val community: String,
	val service: Service
)
