/*
 * Declares a Koin module that builds the SDK's network stack as singletons, each registered under
 * the "stealth" qualifier. The chain runs from Moshi to its content converter, then a proxy-mode
 * interceptor built from Config, an OkHttpClient, a Ktor HttpClient and finally StealthApi.
 * Requesting StealthApi resolves every earlier link once; later requests get the cached instances.
 */
package org.koin.ksp.generated

import com.galravan.stealth.sdk.data.Config
import com.galravan.stealth.sdk.data.network.api.StealthApi
import com.galravan.stealth.sdk.data.network.converter.MoshiContentConverter
import com.galravan.stealth.sdk.data.network.interceptor.ProxyModeInterceptor
import com.galravan.stealth.sdk.di.DispatchersModule
import com.galravan.stealth.sdk.di.NetworkModule
import com.galravan.stealth.sdk.di.SdkModule
import com.galravan.stealth.sdk.util.UrlSubstitutor
import com.squareup.moshi.Moshi
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * With createdAtStart=false, nothing is built when Koin starts; each single is created on its
 * first lookup.
 */
public val com_galravan_stealth_sdk_di_NetworkModule : Module = module(createdAtStart=false)  {
	// DispatchersModule supplies the "io_dispatcher" dispatcher and SdkModule the UrlSubstitutor;
	// dropping either include leaves a get() here unresolved. Config comes from ConfigModule.
	includes(DispatchersModule().module,
			SdkModule().module)
	// This one NetworkModule instance serves every provider lambda below.
	val moduleInstance : NetworkModule = NetworkModule()

	single<Moshi>(qualifier = StringQualifier(value="stealth")) { moduleInstance.provideStealthMoshi() } bind(Moshi::class)
	// Resolution must name the same "stealth" qualifier used at registration.
	single<MoshiContentConverter>(qualifier = StringQualifier(value="stealth")) { moduleInstance.provideStealthMoshiContentConverter(get<Moshi>(qualifier=StringQualifier(value="stealth")), get<CoroutineDispatcher>(qualifier=StringQualifier(value="io_dispatcher"))) } bind(MoshiContentConverter::class)
	single<ProxyModeInterceptor>(qualifier = StringQualifier(value="stealth")) { moduleInstance.provideProxyModeInterceptor(get<Config>()) } bind(ProxyModeInterceptor::class)
	// The OkHttpClient depends on the interceptor, so the interceptor is always created first.
	single<OkHttpClient>(qualifier = StringQualifier(value="stealth")) { moduleInstance.provideOkHttpClient(get<ProxyModeInterceptor>(qualifier=StringQualifier(value="stealth")), get<Config>()) } bind(OkHttpClient::class)
	single<HttpClient>(qualifier = StringQualifier(value="stealth")) { moduleInstance.provideHttpClient(get<OkHttpClient>(qualifier=StringQualifier(value="stealth")), get<MoshiContentConverter>(qualifier=StringQualifier(value="stealth")), get<Config>()) } bind(HttpClient::class)
	single<StealthApi>(qualifier = StringQualifier(value="stealth")) { moduleInstance.provideStealthApi(get<HttpClient>(qualifier=StringQualifier(value="stealth")), get<UrlSubstitutor>()) } bind(StealthApi::class)
}
/**
 * Every read returns the same top-level value, so the module is defined only once.
 */
public val NetworkModule.module: Module get() = com_galravan_stealth_sdk_di_NetworkModule
