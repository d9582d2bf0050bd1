/*
 * Wraps an untyped key; string and int return null unless the types match.
 */
package com.galravan.stealth.sdk.data.model.api

data class AfterKey(
	val value: Any
)

val AfterKey?.string: String?
    get() = this?.value as? String

val AfterKey?.int: Int?
    get() = this?.value as? Int
