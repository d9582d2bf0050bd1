/*
 * Gives SDK code a StealthRepository resolved lazily from the global Koin context on first access.
 */
package com.galravan.stealth.sdk.di

import com.galravan.stealth.sdk.data.repository.StealthRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class StealthComponent : KoinComponent {

    val stealthRepository: StealthRepository by inject()
}
