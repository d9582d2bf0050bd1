/*
 * Collects the options for loading a post and its replies. build() returns a PostRequest whose
 * Filtering is given only sort and order. Unlike the community and search builders, this builder
 * has no time field, and limit starts at 25.
 */
package com.galravan.stealth.sdk.data.dsl

import com.galravan.stealth.sdk.data.model.Default
import com.galravan.stealth.sdk.data.model.Filtering
import com.galravan.stealth.sdk.data.model.api.After
import com.galravan.stealth.sdk.data.model.api.AfterKey
import com.galravan.stealth.sdk.data.model.api.Order
import com.galravan.stealth.sdk.data.model.api.Service
import com.galravan.stealth.sdk.data.model.api.Sort
import com.galravan.stealth.sdk.data.model.request.PostRequest
import com.galravan.stealth.sdk.util.toAfterKey

class PostRequestBuilder internal constructor(
    private val post: String,
    private val service: Service
) {

    var sort: Sort = Default.SORT
    var order: Order = Default.ORDER
    var limit: Int = 25
    private var after: AfterKey? = null

    /**
     * Each overload stores a single AfterKey and the last call wins; an After contributes only its
     * key.
     */
    fun after(after: Any) = let { this.after = after.toAfterKey() }
    fun after(after: AfterKey) = let { this.after = after }
    fun after(after: After) = let { this.after = after.key }

    /**
     * A post's comments take no time filter, so the filtering keeps its default time.
     */
    internal fun build() = PostRequest(post, service, Filtering(sort, order), limit, after)
}
