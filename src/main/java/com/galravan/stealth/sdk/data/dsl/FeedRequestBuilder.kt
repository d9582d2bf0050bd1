/*
 * Gathers the services, listing options and paging keys of a feed request. Each service call
 * appends to a private list, and build() copies that list with toList into a FeedRequest, so
 * adding services after build() leaves a request already built unchanged.
 */
package com.galravan.stealth.sdk.data.dsl

import com.galravan.stealth.sdk.data.model.Default
import com.galravan.stealth.sdk.data.model.api.After
import com.galravan.stealth.sdk.data.model.api.FeedRequest
import com.galravan.stealth.sdk.data.model.api.FeedService
import com.galravan.stealth.sdk.data.model.api.Order
import com.galravan.stealth.sdk.data.model.api.Service
import com.galravan.stealth.sdk.data.model.api.Sort
import com.galravan.stealth.sdk.data.model.api.Time
import com.galravan.stealth.sdk.data.model.service.SupportedService

class FeedRequestBuilder internal constructor() {

    private val services = mutableListOf<FeedService>()
    var sort: Sort = Default.SORT
    var order: Order = Default.ORDER
    var time: Time = Default.TIME
    var limit: Int = 25
    private var after: List<After>? = null

    /**
     * Each call adds one service with the communities read on it.
     */
    fun service(service: Service, vararg communities: String) =
        let { services += FeedService(service, communities.toList()) }
    /**
     * Converts the SupportedService with toService and reuses the Service overload, so both
     * overloads add to the same list. Passing one service twice adds two entries.
     */
    fun service(service: SupportedService, vararg communities: String) =
        service(service.toService(), *communities)

    /**
     * Takes Feed.after of the page before; null asks for the first page.
     */
    fun after(after: List<After>?) = let { this.after = after }

    internal fun build() = FeedRequest(services.toList(), sort, order, time, limit, after)
}
