/*
 * Exposes the SDK as one global entry point: init turns a configuration lambda into a Config,
 * restarts Koin with the config and network modules, and only then creates the StealthComponent.
 * Every request method applies the caller's lambda, when it takes one, to a fresh request builder,
 * or else builds the request object directly, and passes it to stealthComponent.stealthRepository,
 * returning that call's Resource unchanged. Each method that takes a Service has an overload
 * taking SupportedService, which is converted with toService() and otherwise behaves the same.
 * init must run before any other call.
 */
package com.galravan.stealth.sdk

import com.galravan.stealth.sdk.data.Config
import com.galravan.stealth.sdk.data.dsl.CommunityRequestBuilder
import com.galravan.stealth.sdk.data.dsl.ConfigBuilder
import com.galravan.stealth.sdk.data.dsl.FeedRequestBuilder
import com.galravan.stealth.sdk.data.dsl.PostRequestBuilder
import com.galravan.stealth.sdk.data.dsl.SearchRequestBuilder
import com.galravan.stealth.sdk.data.dsl.UserRequestBuilder
import com.galravan.stealth.sdk.data.model.api.Appendable
import com.galravan.stealth.sdk.data.model.api.Community
import com.galravan.stealth.sdk.data.model.api.CommunityInfo
import com.galravan.stealth.sdk.data.model.api.Feed
import com.galravan.stealth.sdk.data.model.api.Feedable
import com.galravan.stealth.sdk.data.model.api.Post
import com.galravan.stealth.sdk.data.model.api.SearchResults
import com.galravan.stealth.sdk.data.model.api.Service
import com.galravan.stealth.sdk.data.model.api.ServiceName
import com.galravan.stealth.sdk.data.model.api.User
import com.galravan.stealth.sdk.data.model.api.UserInfo
import com.galravan.stealth.sdk.data.model.request.CommunityInfoRequest
import com.galravan.stealth.sdk.data.model.request.UserInfoRequest
import com.galravan.stealth.sdk.data.model.service.SupportedService
import com.galravan.stealth.sdk.di.ConfigModule
import com.galravan.stealth.sdk.di.NetworkModule
import com.galravan.stealth.sdk.di.StealthComponent
import com.galravan.stealth.sdk.util.Resource
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.ksp.generated.module

object Stealth {

    /**
     * Holds null until init finishes. A later init replaces it.
     */
    private var _stealthComponent: StealthComponent? = null

    /**
     * Every request method reads the component through this getter, so none of them can reach the
     * repository before init.
     */
    private val stealthComponent: StealthComponent
        get() {
            // If init has not run, checkNotNull throws IllegalStateException with this message, so
            // the call fails at once.
            return checkNotNull(_stealthComponent) {
                "Please call init() method first."
            }
        }

    /**
     * With the default empty lambda, the Config comes only from the builder's own defaults.
     * Calling init again rebuilds Koin and swaps in a new component.
     */
    fun init(config: ConfigBuilder.() -> Unit = {}) {
        val configBuilder = ConfigBuilder()
        configBuilder.config()
        // Koin is restarted before the component is created, so the new component is made only
        // after the modules for this Config are registered.
        loadKoin(configBuilder.build())
        _stealthComponent = StealthComponent()
    }

    suspend fun getFeed(request: FeedRequestBuilder.() -> Unit): Resource<Feed> {
        // The lambda runs with the new builder as receiver, so it can only set what the builder
        // exposes. build() then freezes the result into the request the repository receives.
        return stealthComponent.stealthRepository.getFeed(FeedRequestBuilder().apply(request).build())
    }

    suspend fun getCommunity(
        community: String,
        service: Service,
        request: CommunityRequestBuilder.() -> Unit = {}
    ): Resource<Community> {
        return stealthComponent.stealthRepository.getCommunity(
            CommunityRequestBuilder(
                community,
                service
            ).apply(request).build()
        )
    }

    /**
     * Same as the Service overload, except the SupportedService is converted first. Both overloads
     * end in the same repository call.
     */
    suspend fun getCommunity(
        community: String,
        service: SupportedService,
        request: CommunityRequestBuilder.() -> Unit = {}
    ): Resource<Community> {
        return stealthComponent.stealthRepository.getCommunity(
            CommunityRequestBuilder(
                community,
                service.toService()
            ).apply(request).build()
        )
    }

    /**
     * This call takes no builder lambda, so the request is fixed by the community name and service
     * alone.
     */
    suspend fun getCommunityInfo(
        community: String,
        service: Service
    ): Resource<CommunityInfo> {
        return stealthComponent.stealthRepository.getCommunityInfo(
            CommunityInfoRequest(
                community,
                service
            )
        )
    }

    suspend fun getCommunityInfo(
        community: String,
        service: SupportedService,
    ): Resource<CommunityInfo> {
        return stealthComponent.stealthRepository.getCommunityInfo(
            CommunityInfoRequest(
                community,
                service.toService()
            )
        )
    }

    suspend fun getUser(
        user: String,
        service: Service,
        request: UserRequestBuilder.() -> Unit = {}
    ): Resource<User> {
        return stealthComponent.stealthRepository.getUser(
            UserRequestBuilder(
                user,
                service
            ).apply(request).build()
        )
    }

    suspend fun getUser(
        user: String,
        service: SupportedService,
        request: UserRequestBuilder.() -> Unit = {}
    ): Resource<User> {
        return stealthComponent.stealthRepository.getUser(
            UserRequestBuilder(
                user,
                service.toService()
            ).apply(request).build()
        )
    }

    /**
     * As with getCommunityInfo, the request is built directly from the user name and service,
     * without a builder.
     */
    suspend fun getUserInfo(
        user: String,
        service: Service
    ): Resource<UserInfo> {
        return stealthComponent.stealthRepository.getUserInfo(
            UserInfoRequest(
                user,
                service
            )
        )
    }

    suspend fun getUserInfo(
        user: String,
        service: SupportedService,
    ): Resource<UserInfo> {
        return stealthComponent.stealthRepository.getUserInfo(
            UserInfoRequest(
                user,
                service.toService()
            )
        )
    }

    suspend fun getPost(
        post: String,
        service: Service,
        request: PostRequestBuilder.() -> Unit = {}
    ): Resource<Post> {
        return stealthComponent.stealthRepository.getPost(
            PostRequestBuilder(
                post,
                service
            ).apply(request).build()
        )
    }

    suspend fun getPost(
        post: String,
        service: SupportedService,
        request: PostRequestBuilder.() -> Unit = {}
    ): Resource<Post> {
        return stealthComponent.stealthRepository.getPost(
            PostRequestBuilder(
                post,
                service.toService()
            ).apply(request).build()
        )
    }

    /**
     * Loads the next items for an Appendable taken from an earlier result. No request builder is
     * involved, because the Appendable itself is what the repository gets.
     */
    suspend fun getMore(appendable: Appendable): Resource<List<Feedable>> {
        return stealthComponent.stealthRepository.getMore(appendable)
    }

    suspend fun search(
        query: String,
        service: Service,
        request: SearchRequestBuilder.() -> Unit = {}
    ): Resource<SearchResults> {
        return stealthComponent.stealthRepository.search(
            SearchRequestBuilder(
                query,
                service
            ).apply(request).build()
        )
    }

    suspend fun search(
        query: String,
        service: SupportedService,
        request: SearchRequestBuilder.() -> Unit = {}
    ): Resource<SearchResults> {
        return stealthComponent.stealthRepository.search(
            SearchRequestBuilder(
                query,
                service.toService()
            ).apply(request).build()
        )
    }

    /**
     * Takes no arguments and still needs init to have run first.
     */
    suspend fun getServices(): Resource<List<ServiceName>> {
        return stealthComponent.stealthRepository.getServices()
    }

    private fun loadKoin(config: Config) {
        // Koin's global context refuses a second startKoin while one is running. Stopping it first
        // lets init be called more than once, and the last Config wins.
        stopKoin()
        startKoin {
            // The module property comes from Koin's KSP-generated code. ConfigModule receives the
            // Config built in init, which ties each restart to that configuration.
            modules(ConfigModule(config).module, NetworkModule().module)
        }
    }

}
