package com.ixtafen.ad.base

/** The remote switch banners are shown under. */
class RemoteConfig private constructor() {

    fun getConfigKey() = AdKeys.bannerSwitchKey()

    companion object {
        val instance = RemoteConfig()
    }
}
