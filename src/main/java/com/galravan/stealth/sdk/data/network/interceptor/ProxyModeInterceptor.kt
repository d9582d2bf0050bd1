package com.galravan.stealth.sdk.data.network.interceptor

import com.galravan.stealth.sdk.data.Config
import com.galravan.stealth.sdk.data.model.Headers

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor para ajustar el proxyMode en las cabeceras de las solicitudes HTTP.
 *
 * @property config Objeto de configuración que contiene el modo de proxy.
 */
internal class ProxyModeInterceptor(private val config: Config) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // header() replaces any X-Proxy-Mode already set on the request, so the configured mode
        // overrides a caller's value.
        val newRequest = originalRequest.newBuilder()
            .header(Headers.X_PROXY_MODE, config.proxyMode.toString())
            .build()
        return chain.proceed(newRequest)
    }
}
