/*
 * Holds header names as compile-time constants for use in requests.
 */
package com.galravan.stealth.sdk.data.model

object Headers {
	const val X_PROXY_MODE = "X-Proxy-Mode"
}
