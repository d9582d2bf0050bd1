@file:JvmName("AfterKeyKt")

package com.galravan.stealth.sdk.data.model.api

/**
 * Yields null for a null key or a non-String value, e.g. an Int.
 */
@Suppress("UNCHECKED_CAST")
val AfterKey?.string: String?
    get() = this?.value as? String

@Suppress("UNCHECKED_CAST")
val AfterKey?.int: Int?
    get() = this?.value as? Int
