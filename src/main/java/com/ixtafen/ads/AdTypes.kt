package com.ixtafen.ads

import com.ixtafen.sdkx.AdResult

/** What a controller's show reports its result to. */
typealias AdResultListener = (AdResult) -> Unit

/** The controllers' common base, as the component picks between two of them (BaseAd.select). */
typealias BaseAd = BaseAdController

/** The SDK's one service component (sdkX), which SdkXInitializer registers and starts. */
internal val instance: AdsSdkComponent
    get() = AdsSdkComponent
