/*
 * Builds a Koin module of two lazily created singletons and exposes it as an extension property on
 * SdkModule. Each singleton pulls a qualified dependency from the container when first requested,
 * and Koin fails that request if no such definition is loaded.
 */
package org.koin.ksp.generated

import com.galravan.stealth.sdk.data.network.api.StealthApi
import com.galravan.stealth.sdk.data.repository.NetworkRepository
import com.galravan.stealth.sdk.data.repository.StealthRepository
import com.galravan.stealth.sdk.di.SdkModule
import com.galravan.stealth.sdk.util.UrlSubstitutor
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Returns the one shared Module instance on every access.
 */
public val SdkModule.module: Module
  get() = com_galravan_stealth_sdk_di_SdkModule

/**
 * With createdAtStart false, no singleton is built when Koin starts, only on first get.
 */
public val com_galravan_stealth_sdk_di_SdkModule: Module = module(createdAtStart = false) {
    single<StealthRepository> {
            // The bind makes this single StealthRepository instance also resolvable as
            // NetworkRepository.
            StealthRepository(get<StealthApi>(qualifier = StringQualifier("stealth"))) } bind NetworkRepository::class
        single<UrlSubstitutor> {
            UrlSubstitutor(get<CoroutineDispatcher>(qualifier = StringQualifier("default_dispatcher"))) }
}
