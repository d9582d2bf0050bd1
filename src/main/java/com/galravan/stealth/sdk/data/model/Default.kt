/*
 * Shared starting values for request options; the builders shown read SORT, ORDER and TIME from
 * here.
 */
package com.galravan.stealth.sdk.data.model

import com.galravan.stealth.sdk.data.model.api.FeedableType
import com.galravan.stealth.sdk.data.model.api.Order
import com.galravan.stealth.sdk.data.model.api.Sort
import com.galravan.stealth.sdk.data.model.api.Time

object Default {
	val SORT = Sort.trending
	val ORDER = Order.desc
	val TIME = Time.all
	val USER_FEEDABLE_TYPE = FeedableType.post
}
