package com.galravan.stealth.sdk.util

import com.galravan.stealth.sdk.data.model.api.AfterKey

/**
 * Wraps a String or Int key as it came from an earlier page.
 */
fun Any.toAfterKey(): AfterKey = AfterKey(this)
