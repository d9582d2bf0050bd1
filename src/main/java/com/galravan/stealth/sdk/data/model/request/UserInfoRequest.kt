/*
 * Names one user on one service, for fetching their info alone.
 */
package com.galravan.stealth.sdk.data.model.request

import com.galravan.stealth.sdk.data.model.api.Service

data class UserInfoRequest(
	val user: String,
	val service: Service
)
