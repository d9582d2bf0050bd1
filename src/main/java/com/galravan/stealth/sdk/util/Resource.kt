package com.galravan.stealth.sdk.util

/**
 * The result of a call: its data, an HTTP error with its code, or the throwable that stopped it.
 */
sealed class Resource<out T> {
    data class Success<out T>(val data: T) : Resource<T>()
    /**
     * code is the reply's HTTP status, for example 404 in the tests.
     */
    data class Error(val code: Int, val message: String?) : Resource<Nothing>()
    data class Exception(val throwable: Throwable) : Resource<Nothing>()
}
