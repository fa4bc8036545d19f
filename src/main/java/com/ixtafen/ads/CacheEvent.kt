/*
 * Value holder pairing an endpoint and key with optional params, value and event flag.
 */
package com.ixtafen.ads

import com.ixtafen.sdkx.EventEndPoint

data class CacheEvent(
    val isEvent: Boolean,
    val endPoint: EventEndPoint,
    val key: String,
    val params: Map<String, Any>? = null,
    val value: Any? = null
)
