package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The services the content server serves; lemmy is federated, so its calls carry an instance.
 */
@JsonClass(generateAdapter = false)
enum class ServiceName(val value: String) {
    @Json(name = "reddit") reddit("reddit"),
    /**
     * Only lemmy is sent with an instance; reddit is sent without one.
     */
    @Json(name = "lemmy") lemmy("lemmy")
}
