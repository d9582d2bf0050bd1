package com.galravan.stealth.sdk.di

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

/**
 * Gathers the @Single classes of the SDK: StealthRepository and UrlSubstitutor.
 */
@Module
@ComponentScan("com.galravan.stealth.sdk")
class SdkModule
