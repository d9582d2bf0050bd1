package com.galravan.stealth.sdk.data.repository

import com.galravan.stealth.sdk.util.Resource

import io.ktor.client.call.NoTransformationFoundException
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.RedirectResponseException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.CancellationException

abstract class NetworkRepository {

    // Without a mapper the call result is passed through unchanged
    @Suppress("UNCHECKED_CAST")
    suspend fun <T, R> safeApiCall(
        apiCall: suspend () -> T,
        map: suspend (T) -> R = { it as R }
    ): Resource<R> = try {
        // A failure inside map is caught as well and turned into a Resource.
        map(apiCall()).let { data -> Resource.Success(data) }
    } catch (e: Throwable) {
        parseError(e)
    }

    suspend fun <T> safeApiCall(apiCall: suspend () -> T): Resource<T> = try {
        apiCall().let { data -> Resource.Success(data) }
    } catch (e: Throwable) {
        parseError(e)
    }

    /**
     * Status exceptions keep their HTTP code; a body with no matching converter is reported as 502
     * Bad Gateway; coroutine cancellation is thrown on, so a cancelled caller stops; anything else
     * becomes Resource.Exception.
     */
    private fun <T> parseError(e: Throwable): Resource<T> = when (e) {
        is RedirectResponseException -> Resource.Error(
            code = e.response.status.value, message = e.message
        )
        is ClientRequestException -> Resource.Error(
            code = e.response.status.value, message = e.message
        )
        is ServerResponseException -> Resource.Error(
            code = e.response.status.value, message = e.message
        )
        is NoTransformationFoundException -> Resource.Error(
            code = HttpStatusCode.BadGateway.value, message = "Error processing response from service"
        )
        is CancellationException -> throw e
        else -> Resource.Exception(throwable = e)
    }
}
