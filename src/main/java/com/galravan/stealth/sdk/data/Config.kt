package com.galravan.stealth.sdk.data

/**
 * What init() sets: the content server's base url, and whether the server sends media through
 * itself (sent as the X-Proxy-Mode header).
 */
data class Config(
	val url: String,
	val proxyMode: Boolean
)
