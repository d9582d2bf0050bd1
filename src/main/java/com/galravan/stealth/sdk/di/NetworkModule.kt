/*
 * Builds the SDK's HTTP stack as Koin singletons, all named stealth. The chain runs Moshi, then
 * the content converter, then the proxy-mode interceptor, the OkHttp client and the Ktor client,
 * ending in StealthApi. Each provider asks for the previous product by that name, so changing a
 * qualifier on only one side breaks resolution. Config is not provided here and must come from
 * another loaded module.
 */
package com.galravan.stealth.sdk.di

import com.galravan.stealth.sdk.data.Config
import com.galravan.stealth.sdk.data.model.api.AfterKey
import com.galravan.stealth.sdk.data.model.api.Appendable
import com.galravan.stealth.sdk.data.model.api.CommunityResults
import com.galravan.stealth.sdk.data.model.api.Commentable
import com.galravan.stealth.sdk.data.model.api.Feedable
import com.galravan.stealth.sdk.data.model.api.FeedableResults
import com.galravan.stealth.sdk.data.model.api.FeedableType
import com.galravan.stealth.sdk.data.model.api.Postable
import com.galravan.stealth.sdk.data.model.api.SearchResults
import com.galravan.stealth.sdk.data.model.api.SearchType
import com.galravan.stealth.sdk.data.model.api.UserResults
import com.galravan.stealth.sdk.data.network.api.HttpStealthApi
import com.galravan.stealth.sdk.data.network.api.StealthApi
import com.galravan.stealth.sdk.data.network.converter.AfterKeyJsonAdapter
import com.galravan.stealth.sdk.data.network.converter.MoshiContentConverter
import com.galravan.stealth.sdk.data.network.converter.moshi
import com.galravan.stealth.sdk.data.network.interceptor.ProxyModeInterceptor
import com.galravan.stealth.sdk.util.UrlSubstitutor
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient
import org.koin.core.annotation.Module
import org.koin.core.annotation.Named
import org.koin.core.annotation.Single

/**
 * The included modules supply the io_dispatcher the converter needs and, by scanning, the
 * UrlSubstitutor the API needs.
 */
@Module(includes = [DispatchersModule::class, SdkModule::class])
class NetworkModule {

    /**
     * Feed items and search results are told apart by their "type" label.
     */
    @Single
    @Named("stealth")
    fun provideStealthMoshi(): Moshi = Moshi.Builder()
        .add(
            PolymorphicJsonAdapterFactory.of(Feedable::class.java, "type")
                .withSubtype(Postable::class.java, FeedableType.post.value)
                .withSubtype(Commentable::class.java, FeedableType.comment.value)
                .withSubtype(Appendable::class.java, FeedableType.more.value)
        )
        .add(
            PolymorphicJsonAdapterFactory.of(SearchResults::class.java, "type")
                .withSubtype(CommunityResults::class.java, SearchType.community.value)
                .withSubtype(UserResults::class.java, SearchType.user.value)
                .withSubtype(FeedableResults::class.java, SearchType.feedable.value)
        )
        .add(AfterKey::class.java, AfterKeyJsonAdapter().nullSafe())
        .build()

    /**
     * Gets the stealth Moshi, so Feedable, SearchResults and AfterKey bodies go through the
     * adapters registered above.
     */
    @Single
    @Named("stealth")
    fun provideStealthMoshiContentConverter(
        @Named("stealth") moshi: Moshi,
        @Named("io_dispatcher") dispatcher: CoroutineDispatcher
    ): MoshiContentConverter = MoshiContentConverter(moshi, dispatcher)

    /**
     * The interceptor reads Config. In the tests the X-Proxy-Mode header goes out as false by
     * default and as true after proxyMode is set.
     */
    @Single
    @Named("stealth")
    internal fun provideProxyModeInterceptor(config: Config): ProxyModeInterceptor =
        ProxyModeInterceptor(config)

    /**
     * Added as an application interceptor, so OkHttp runs it once per call.
     */
    @Single
    @Named("stealth")
    internal fun provideOkHttpClient(
        @Named("stealth") proxyModeInterceptor: ProxyModeInterceptor,
        config: Config
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(proxyModeInterceptor)
        .build()

    /**
     * Relative paths resolve against the config's url, and a non-2xx reply is thrown as the
     * ResponseException of its class, which the repository turns into Resource.Error.
     */
    @Single
    @Named("stealth")
    fun provideHttpClient(
        @Named("stealth") okHttpClient: OkHttpClient,
        @Named("stealth") moshiContentConverter: MoshiContentConverter,
        config: Config
    ): HttpClient = HttpClient(OkHttp) {
        // Ktor uses this prebuilt client as it is, so the interceptor applies to every request the
        // HttpClient sends.
        engine { preconfigured = okHttpClient }
        expectSuccess = true
        defaultRequest { url(config.url) }
        // Registers the stealth converter with content negotiation, so typed request bodies and
        // replies pass through it.
        install(ContentNegotiation) { moshi(moshiContentConverter) }
    }

    /**
     * Path placeholders are filled through UrlSubstitutor. For example, the user a/b c becomes
     * a%2Fb%20c in one segment.
     */
    @Single
    @Named("stealth")
    internal fun provideStealthApi(
        @Named("stealth") client: HttpClient,
        urlSubstitutor: UrlSubstitutor
    ): StealthApi = HttpStealthApi(client, urlSubstitutor)
}
