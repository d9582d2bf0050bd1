package com.galravan.stealth.sdk.data.dsl

import com.galravan.stealth.sdk.data.model.api.Service

/**
 * Holds the user and service that a user request is built for.
 */
abstract class UserBuilder internal constructor(
    protected val user: String,
    protected val service: Service
)
