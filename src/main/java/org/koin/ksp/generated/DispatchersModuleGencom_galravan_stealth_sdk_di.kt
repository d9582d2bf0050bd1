/*
 * Registers DispatchersModule with Koin as one shared module value; a single DispatchersModule
 * instance serves both named dispatchers.
 */
package org.koin.ksp.generated

import com.galravan.stealth.sdk.di.DispatchersModule
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module

/**
 * Both singles are lazy and share a type, so only the io_dispatcher or default_dispatcher
 * qualifier picks one.
 */
public val com_galravan_stealth_sdk_di_DispatchersModule : Module = module(createdAtStart=false)  {
	val moduleInstance : DispatchersModule = DispatchersModule()
	single<CoroutineDispatcher>(qualifier = StringQualifier(value="io_dispatcher")) { moduleInstance.provideIoDispatcher() }
	single<CoroutineDispatcher>(qualifier = StringQualifier(value="default_dispatcher")) { moduleInstance.provideDefaultDispatcher() }
}
/**
 * Returns the same module every time, unlike ConfigModule's, which is built per instance.
 */
public val DispatchersModule.module: Module get() = com_galravan_stealth_sdk_di_DispatchersModule
