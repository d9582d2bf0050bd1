/*
 * Collects a search's options for one query on one service. build() passes them to SearchRequest
 * in constructor order: query, service, filtering, limit, after, type, community, user. Sort,
 * order and time are packed into one Filtering, and the nullable type, community and user stay
 * null unless set.
 */
package com.galravan.stealth.sdk.data.dsl

import com.galravan.stealth.sdk.data.model.Default
import com.galravan.stealth.sdk.data.model.Filtering
import com.galravan.stealth.sdk.data.model.api.After
import com.galravan.stealth.sdk.data.model.api.AfterKey
import com.galravan.stealth.sdk.data.model.api.Order
import com.galravan.stealth.sdk.data.model.api.SearchType
import com.galravan.stealth.sdk.data.model.api.Service
import com.galravan.stealth.sdk.data.model.api.Sort
import com.galravan.stealth.sdk.data.model.api.Time
import com.galravan.stealth.sdk.data.model.request.SearchRequest
import com.galravan.stealth.sdk.util.toAfterKey

class SearchRequestBuilder internal constructor(
    private val query: String,
    private val service: Service
) {

    var sort: Sort = Default.SORT
    var order: Order = Default.ORDER
    var time: Time = Default.TIME
    var limit: Int = 25
    private var after: AfterKey? = null
    /**
     * Null leaves the kind of results to the server; community and user narrow the search.
     */
    var type: SearchType? = null
    var community: String? = null
    var user: String? = null

    /**
     * As in the other request builders, each overload reduces its argument to one AfterKey and
     * replaces any key set before.
     */
    fun after(after: Any) = let { this.after = after.toAfterKey() }
    fun after(after: AfterKey) = let { this.after = after }
    fun after(after: After) = let { this.after = after.key }

    internal fun build() = SearchRequest(
        query, service, Filtering(sort, order, time), limit, after, type, community, user
    )
}
