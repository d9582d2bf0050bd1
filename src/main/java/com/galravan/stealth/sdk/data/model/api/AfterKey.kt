package com.galravan.stealth.sdk.data.model.api

/**
 * Value is untyped; read it through the string or int accessors.
 */
data class AfterKey(
	val value: Any
)
