package com.ixtafen.sdkx

/**
 * The SDK's two components as the app reaches them: [sdkX] (launch flow, remote parameters,
 * analytics, policy pages...) and [ads] (the ads). Each is set once by its component at start
 * (com.ixtafen.ads.SdkXInitializer) and used from then on.
 */
lateinit var sdkX: SdkXComponent
    private set

lateinit var ads: AdsComponent
    private set

@JvmName("sdkXComponent")
fun getSdkX(): SdkXComponent = sdkX

@JvmName("adsComponent")
fun getAds(): AdsComponent = ads

@InternalApi
fun injectSdkXComponent(component: SdkXComponent) {
    sdkX = component
}

@InternalApi
fun injectAdsComponent(component: AdsComponent) {
    ads = component
}
