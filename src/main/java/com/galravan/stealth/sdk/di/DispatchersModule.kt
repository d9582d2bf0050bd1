/*
 * Exposes the IO and Default coroutine dispatchers as named singletons. The converter asks for
 * io_dispatcher, and UrlSubstitutor asks for default_dispatcher.
 */
package com.galravan.stealth.sdk.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.core.annotation.Module
import org.koin.core.annotation.Named
import org.koin.core.annotation.Single

@Module
class DispatchersModule {

    @Single
    @Named("io_dispatcher")
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @Single
    @Named("default_dispatcher")
    fun provideDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default
}
