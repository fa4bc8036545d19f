package com.ixtafen.sdkx

/**
 * Marks what only the SDK's own components may use (injecting the components); code outside them
 * has to opt in.
 */
@RequiresOptIn(message = "For the SDK's own components only")
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class InternalApi
