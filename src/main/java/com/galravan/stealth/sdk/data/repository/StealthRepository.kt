/*
 * Turns each SDK request object into a call on the injected StealthApi and wraps every call in
 * safeApiCall from NetworkRepository, so each method returns a Resource rather than the raw
 * response. Most methods unpack a request into separate arguments: service name and instance, then
 * the filtering sort, order and time, then limit and afterKey as the paging cursor. The feed and
 * load-more calls pass their object through unchanged.
 */
package com.galravan.stealth.sdk.data.repository

import com.galravan.stealth.sdk.data.model.api.Appendable
import com.galravan.stealth.sdk.data.model.api.Community
import com.galravan.stealth.sdk.data.model.api.CommunityInfo
import com.galravan.stealth.sdk.data.model.api.Feed
import com.galravan.stealth.sdk.data.model.api.FeedRequest
import com.galravan.stealth.sdk.data.model.api.Feedable
import com.galravan.stealth.sdk.data.model.api.Post
import com.galravan.stealth.sdk.data.model.api.SearchResults
import com.galravan.stealth.sdk.data.model.api.ServiceName
import com.galravan.stealth.sdk.data.model.api.User
import com.galravan.stealth.sdk.data.model.api.UserInfo
import com.galravan.stealth.sdk.data.model.request.CommunityInfoRequest
import com.galravan.stealth.sdk.data.model.request.CommunityRequest
import com.galravan.stealth.sdk.data.model.request.PostRequest
import com.galravan.stealth.sdk.data.model.request.SearchRequest
import com.galravan.stealth.sdk.data.model.request.UserInfoRequest
import com.galravan.stealth.sdk.data.model.request.UserRequest
import com.galravan.stealth.sdk.data.network.api.StealthApi
import com.galravan.stealth.sdk.util.Resource
import org.koin.core.annotation.Named
import org.koin.core.annotation.Single

@Single
internal class StealthRepository(
    @Named("stealth")
    private val stealthApi: StealthApi
) : NetworkRepository() {
    // feed
    suspend fun getFeed(feedRequest: FeedRequest): Resource<Feed> = safeApiCall {
        // The whole FeedRequest goes to the API as-is, so any field the API needs must already be
        // set on it.
        stealthApi.getFeed(feedRequest)
    }

    // community
    suspend fun getCommunity(communityRequest: CommunityRequest): Resource<Community> = safeApiCall {
        // Arguments are positional, so this order must match the StealthApi.getCommunity
        // parameters. The service is split into its name and its instance.
        stealthApi.getCommunity(
            communityRequest.community,
            communityRequest.service.name,
            communityRequest.service.instance,
            communityRequest.filtering.sort,
            communityRequest.filtering.order,
            communityRequest.filtering.time,
            communityRequest.limit,
            communityRequest.afterKey
        )
    }

    suspend fun getCommunityInfo(
        communityInfoRequest: CommunityInfoRequest
    ): Resource<CommunityInfo> = safeApiCall {
        // Only the community and its service are sent, with no filtering, limit or afterKey, so
        // this lookup is not paged.
        stealthApi.getCommunityInfo(
            communityInfoRequest.community,
            communityInfoRequest.service.name,
            communityInfoRequest.service.instance
        )
    }

    // user
    suspend fun getUser(userRequest: UserRequest): Resource<User> = safeApiCall {
        // Same order as getCommunity, with the user's type added after afterKey.
        stealthApi.getUser(
            userRequest.user,
            userRequest.service.name,
            userRequest.service.instance,
            userRequest.filtering.sort,
            userRequest.filtering.order,
            userRequest.filtering.time,
            userRequest.limit,
            userRequest.afterKey,
            userRequest.type
        )
    }

    suspend fun getUserInfo(
        userInfoRequest: UserInfoRequest
    ): Resource<UserInfo> = safeApiCall {
        stealthApi.getUserInfo(
            userInfoRequest.user,
            userInfoRequest.service.name,
            userInfoRequest.service.instance
        )
    }

    // post
    suspend fun getPost(postRequest: PostRequest): Resource<Post> = safeApiCall {
        // Post filtering sends only sort and order; filtering.time is not passed.
        stealthApi.getPost(
            postRequest.post,
            postRequest.service.name,
            postRequest.service.instance,
            postRequest.filtering.sort,
            postRequest.filtering.order,
            postRequest.limit,
            postRequest.afterKey
        )
    }

    // common
    suspend fun getMore(appendable: Appendable): Resource<List<Feedable>> = safeApiCall {
        // The Appendable is forwarded unchanged, and the result is a list of Feedable items to add
        // to existing content.
        stealthApi.getMore(appendable)
    }

    suspend fun search(searchRequest: SearchRequest): Resource<SearchResults> = safeApiCall {
        // The search type, community and user come between the service and the filtering values.
        stealthApi.search(
            searchRequest.query,
            searchRequest.service.name,
            searchRequest.service.instance,
            searchRequest.type,
            searchRequest.community,
            searchRequest.user,
            searchRequest.filtering.sort,
            searchRequest.filtering.order,
            searchRequest.filtering.time,
            searchRequest.limit,
            searchRequest.afterKey
        )
    }

    /**
     * Takes no input and returns the list of available service names.
     */
    suspend fun getServices(): Resource<List<ServiceName>> = safeApiCall {
        stealthApi.getServices()
    }
}
