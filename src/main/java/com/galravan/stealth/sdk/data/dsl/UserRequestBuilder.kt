/*
 * Collects mutable options for a user feed request and turns them into a UserRequest. Callers set
 * sort, order, time, limit and type as properties, and set the paging cursor through one of the
 * after overloads. build groups sort, order and time into a new Filtering, and passes the rest as
 * given.
 */
package com.galravan.stealth.sdk.data.dsl

import com.galravan.stealth.sdk.data.model.Default
import com.galravan.stealth.sdk.data.model.Filtering
import com.galravan.stealth.sdk.data.model.api.After
import com.galravan.stealth.sdk.data.model.api.AfterKey
import com.galravan.stealth.sdk.data.model.api.FeedableType
import com.galravan.stealth.sdk.data.model.api.Order
import com.galravan.stealth.sdk.data.model.api.Service
import com.galravan.stealth.sdk.data.model.api.Sort
import com.galravan.stealth.sdk.data.model.api.Time
import com.galravan.stealth.sdk.data.model.request.UserRequest
import com.galravan.stealth.sdk.util.toAfterKey

class UserRequestBuilder internal constructor(user: String, service: Service) :
    UserBuilder(user, service) {

    var sort: Sort = Default.SORT
    var order: Order = Default.ORDER
    var time: Time = Default.TIME
    var limit: Int = 25
    /**
     * Private, so it can only be set through the overloads below; the After overload keeps only
     * its key and drops its service.
     */
    private var after: AfterKey? = null
    var type: FeedableType = Default.USER_FEEDABLE_TYPE

    fun after(after: Any) = let { this.after = after.toAfterKey() }
    fun after(after: AfterKey) = let { this.after = after }
    fun after(after: After) = let { this.after = after.key }

    /**
     * Reads the current values on each call, so later changes to the builder do not alter a
     * request already built.
     */
    internal fun build() = UserRequest(user, service, Filtering(sort, order, time), limit, after, type)
}
