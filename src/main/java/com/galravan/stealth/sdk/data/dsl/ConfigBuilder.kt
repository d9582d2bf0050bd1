package com.galravan.stealth.sdk.data.dsl

import com.galravan.stealth.sdk.data.Config

class ConfigBuilder internal constructor() {

    /**
     * The content server's base url; request paths are resolved against it.
     */
    var url: String = "http://localhost:8080/"
    /**
     * Stays false unless set.
     */
    var proxyMode: Boolean = false

    /**
     * Config holds vals only, so later builder changes do not reach it.
     */
    internal fun build() = Config(url, proxyMode)
}
