/*
 * Names a service by ServiceName, with an optional instance string that defaults to null.
 */
package com.galravan.stealth.sdk.data.model.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Service(
    @Json(name = "name") val name: ServiceName,
    @Json(name = "instance") val instance: String? = null
)
