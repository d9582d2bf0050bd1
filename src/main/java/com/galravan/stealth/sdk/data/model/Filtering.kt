/*
 * Bundles the sort, order and time settings; each omitted argument takes its matching value from
 * Default.
 */
package com.galravan.stealth.sdk.data.model

import com.galravan.stealth.sdk.data.model.api.Order
import com.galravan.stealth.sdk.data.model.api.Sort
import com.galravan.stealth.sdk.data.model.api.Time

data class Filtering(
	val sort: Sort = Default.SORT,
	val order: Order = Default.ORDER,
	val time: Time = Default.TIME
)
