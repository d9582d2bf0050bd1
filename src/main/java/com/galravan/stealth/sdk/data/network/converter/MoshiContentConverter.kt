package com.galravan.stealth.sdk.data.network.converter

import io.ktor.http.ContentType
import io.ktor.serialization.Configuration

/**
 * Handles application/json only; other content types need their own converter registration.
 */
fun Configuration.moshi(moshiContentConverter: MoshiContentConverter) {
    register(ContentType.Application.Json, moshiContentConverter)
}
