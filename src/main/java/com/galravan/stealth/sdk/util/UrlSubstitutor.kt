package com.galravan.stealth.sdk.util

import io.ktor.http.encodeURLParameter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Named
import org.koin.core.annotation.Single

/**
 * Fills the {name} placeholders of a request path.
 */
@Single
internal class UrlSubstitutor(
    @Named("default_dispatcher")
    private val dispatcher: CoroutineDispatcher
) {
    /**
     * Each value is encoded whole, so a '/' in it stays inside its one path segment.
     */
    suspend fun buildUrl(url: String, vararg values: Pair<String, String>): String =
        withContext(dispatcher) {
            // Example: the user "a/b c" fills {user} as "a%2Fb%20c". A name with no placeholder in
            // the path leaves it unchanged.
            values.fold(url) { path, (name, value) ->
                path.replace("{$name}", value.encodeURLParameter())
            }
        }
}
