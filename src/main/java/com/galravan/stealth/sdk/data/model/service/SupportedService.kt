package com.galravan.stealth.sdk.data.model.service

import com.galravan.stealth.sdk.data.model.api.Service
import com.galravan.stealth.sdk.data.model.api.ServiceName

/**
 * The known services. Lemmy is federated, so it is named with the instance to read.
 */
sealed class SupportedService {

	object Reddit : SupportedService()

	data class Lemmy(val instance: String) : SupportedService()

	/**
	 * Reddit yields a Service with no instance, so none is sent for it.
	 */
	fun toService(): Service = when (this) {
		Reddit -> Service(ServiceName.reddit)
		is Lemmy -> Service(ServiceName.lemmy, instance)
	}
}
