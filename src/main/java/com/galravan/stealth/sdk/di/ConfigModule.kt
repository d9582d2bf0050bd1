package com.galravan.stealth.sdk.di

import com.galravan.stealth.sdk.data.Config
import org.koin.core.annotation.Module
import org.koin.core.annotation.Single

/**
 * Hands the Config built by init() to the other modules.
 */
@Module
class ConfigModule(private val config: Config) {

    /**
     * Every Config lookup resolves to the instance passed to the constructor.
     */
    @Single
    fun provideConfig(): Config = config
}
