/*
 * Declares one suspend call per content-server endpoint, each returning the parsed model or
 * throwing. Most calls split a Service into a ServiceName and a nullable instance. Paged calls
 * take sort, order, time, limit and an after key as separate arguments. getFeed and getMore
 * instead take a whole object, which the tests expect to be POSTed as the JSON body.
 */
package com.galravan.stealth.sdk.data.network.api

import com.galravan.stealth.sdk.data.model.api.AfterKey
import com.galravan.stealth.sdk.data.model.api.Appendable
import com.galravan.stealth.sdk.data.model.api.Community
import com.galravan.stealth.sdk.data.model.api.CommunityInfo
import com.galravan.stealth.sdk.data.model.api.Feed
import com.galravan.stealth.sdk.data.model.api.FeedRequest
import com.galravan.stealth.sdk.data.model.api.Feedable
import com.galravan.stealth.sdk.data.model.api.FeedableType
import com.galravan.stealth.sdk.data.model.api.Order
import com.galravan.stealth.sdk.data.model.api.Post
import com.galravan.stealth.sdk.data.model.api.SearchResults
import com.galravan.stealth.sdk.data.model.api.SearchType
import com.galravan.stealth.sdk.data.model.api.ServiceName
import com.galravan.stealth.sdk.data.model.api.Sort
import com.galravan.stealth.sdk.data.model.api.Time
import com.galravan.stealth.sdk.data.model.api.User
import com.galravan.stealth.sdk.data.model.api.UserInfo

/**
 * The content server's calls. Null optional arguments are left out of the request.
 */
internal interface StealthApi {

    /**
     * Each service in the request carries its own list of communities, and after holds one key per
     * service, so one page can continue several services at once.
     */
    suspend fun getFeed(feedRequest: FeedRequest): Feed

    suspend fun getCommunity(
        community: String,
        service: ServiceName,
        instance: String?,
        sort: Sort?,
        order: Order?,
        time: Time?,
        limit: Int?,
        after: AfterKey?
    ): Community

    /**
     * Returns the info alone, with no feed.
     */
    suspend fun getCommunityInfo(
        community: String,
        service: ServiceName,
        instance: String?
    ): CommunityInfo

    suspend fun getUser(
        user: String,
        service: ServiceName,
        instance: String?,
        sort: Sort?,
        order: Order?,
        time: Time?,
        limit: Int?,
        after: AfterKey?,
        type: FeedableType?
    ): User

    suspend fun getUserInfo(
        user: String,
        service: ServiceName,
        instance: String?
    ): UserInfo

    /**
     * Has no time argument, unlike the community and user calls.
     */
    suspend fun getPost(
        post: String,
        service: ServiceName,
        instance: String?,
        sort: Sort?,
        order: Order?,
        limit: Int?,
        after: AfterKey?
    ): Post

    /**
     * Sends a more placeholder back to the server and returns the flat list of items it stood for.
     */
    suspend fun getMore(appendable: Appendable): List<Feedable>

    /**
     * type, community and user are all optional. The subtype of the result comes from the reply's
     * type label, not from the type argument.
     */
    suspend fun search(
        query: String,
        service: ServiceName,
        instance: String?,
        type: SearchType?,
        community: String?,
        user: String?,
        sort: Sort?,
        order: Order?,
        time: Time?,
        limit: Int?,
        after: AfterKey?
    ): SearchResults

    /**
     * Returns bare service names, with no instances.
     */
    suspend fun getServices(): List<ServiceName>
}
