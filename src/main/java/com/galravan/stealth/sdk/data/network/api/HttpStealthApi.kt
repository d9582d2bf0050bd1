/*
 * Implements StealthApi over a Ktor HttpClient: each method sends one request to a relative
 * "v1/..." endpoint and decodes the response body into its declared return type. Community, user
 * and post lookups place the identifier in the path through UrlSubstitutor and send service,
 * filter and paging options as query parameters. Feed and "more" requests instead post their
 * request object as a JSON body. The class keeps no state of its own beyond the two injected
 * collaborators.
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
import com.galravan.stealth.sdk.util.UrlSubstitutor
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

internal class HttpStealthApi(
    private val client: HttpClient,
    private val urlSubstitutor: UrlSubstitutor
) : StealthApi {

    /**
     * Posts the whole FeedRequest rather than query parameters, so every feed option travels in
     * the serialized body.
     */
    override suspend fun getFeed(feedRequest: FeedRequest): Feed =
        client.post("v1/feed") {
            // The JSON content type is declared before setBody so the client serializes
            // feedRequest as JSON rather than sending it as plain content.
            contentType(ContentType.Application.Json)
            setBody(feedRequest)
        }.body()

    /**
     * The community name is substituted into the {community} path segment, while all remaining
     * arguments become query parameters.
     */
    override suspend fun getCommunity(
        community: String,
        service: ServiceName,
        instance: String?,
        sort: Sort?,
        order: Order?,
        time: Time?,
        limit: Int?,
        after: AfterKey?
    ): Community =
        client.get(urlSubstitutor.buildUrl("v1/community/{community}", "community" to community)) {
            // service is the only required parameter. Ktor's parameter() skips null values, so an
            // omitted optional argument adds no key to the URL at all, not an empty one.
            parameter("service", service.value)
            // For example, instance = null with limit = 25 yields only service and limit=25 in the
            // query.
            parameter("instance", instance)
            parameter("sort", sort?.value)
            parameter("order", order?.value)
            parameter("time", time?.value)
            parameter("limit", limit)
            parameter("after", after?.value)
        }.body()

    /**
     * Same path and identifier scheme as getCommunity, with "/info" appended and only service and
     * instance sent.
     */
    override suspend fun getCommunityInfo(
        community: String,
        service: ServiceName,
        instance: String?
    ): CommunityInfo =
        client.get(urlSubstitutor.buildUrl("v1/community/{community}/info", "community" to community)) {
            parameter("service", service.value)
            parameter("instance", instance)
        }.body()

    /**
     * Mirrors getCommunity for a user path and adds a type filter. Enum-like arguments are sent
     * through their value property, not their Kotlin names.
     */
    override suspend fun getUser(
        user: String,
        service: ServiceName,
        instance: String?,
        sort: Sort?,
        order: Order?,
        time: Time?,
        limit: Int?,
        after: AfterKey?,
        type: FeedableType?
    ): User =
        client.get(urlSubstitutor.buildUrl("v1/user/{user}", "user" to user)) {
            parameter("service", service.value)
            parameter("instance", instance)
            parameter("sort", sort?.value)
            parameter("order", order?.value)
            parameter("time", time?.value)
            parameter("limit", limit)
            parameter("after", after?.value)
            parameter("type", type?.value)
        }.body()

    override suspend fun getUserInfo(
        user: String,
        service: ServiceName,
        instance: String?
    ): UserInfo =
        client.get(urlSubstitutor.buildUrl("v1/user/{user}/info", "user" to user)) {
            parameter("service", service.value)
            parameter("instance", instance)
        }.body()

    /**
     * Unlike the community and user calls, no time filter is sent here.
     */
    override suspend fun getPost(
        post: String,
        service: ServiceName,
        instance: String?,
        sort: Sort?,
        order: Order?,
        limit: Int?,
        after: AfterKey?
    ): Post =
        client.get(urlSubstitutor.buildUrl("v1/post/{post}", "post" to post)) {
            parameter("service", service.value)
            parameter("instance", instance)
            parameter("sort", sort?.value)
            parameter("order", order?.value)
            parameter("limit", limit)
            parameter("after", after?.value)
        }.body()

    /**
     * Posts the Appendable as a JSON body and decodes the reply as a bare list of Feedable, not a
     * wrapper object.
     */
    override suspend fun getMore(appendable: Appendable): List<Feedable> =
        client.post("v1/more") {
            contentType(ContentType.Application.Json)
            setBody(appendable)
        }.body()

    /**
     * The only lookup with a fixed path: the query text goes in "q", and the community and user
     * scopes are optional query parameters instead of path segments.
     */
    override suspend fun search(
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
    ): SearchResults =
        client.get("v1/search") {
            parameter("q", query)
            parameter("service", service.value)
            parameter("instance", instance)
            parameter("type", type?.value)
            parameter("community", community)
            parameter("user", user)
            parameter("sort", sort?.value)
            parameter("order", order?.value)
            parameter("time", time?.value)
            parameter("limit", limit)
            parameter("after", after?.value)
        }.body()

    /**
     * Plain GET with no parameters. The response is decoded directly into a list of ServiceName.
     */
    override suspend fun getServices(): List<ServiceName> =
        client.get("v1/services").body()
}
