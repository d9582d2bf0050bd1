package org.koin.ksp.generated

import com.galravan.stealth.sdk.data.Config
import com.galravan.stealth.sdk.di.ConfigModule
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * ConfigModule holds the Config it was built with, so each instance gets its own module.
 */
public fun com_galravan_stealth_sdk_di_ConfigModule(moduleInstance : ConfigModule) : Module = module(createdAtStart=false)  {
	// Returns the Config that the ConfigModule was constructed with.
	single<Config> { moduleInstance.provideConfig() }
}
/**
 * Each access builds a fresh Module, unlike the shared vals of the other generated modules.
 */
public val ConfigModule.module: Module get() = com_galravan_stealth_sdk_di_ConfigModule(this)
