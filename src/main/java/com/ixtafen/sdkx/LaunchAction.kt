package com.ixtafen.sdkx

/**
 * The steps of the launch flow ([SdkXComponent.launchFlow]). The flow reports the step it stopped
 * at, or its last step when all passed; SHOW_POLICY is the privacy-policy consent.
 */
enum class LaunchAction {
    CHECK_PERMISSIONS,
    SHOW_POLICY,
    LOGIN,
    CHECK_REAL_NAME,
    CHECK_GAME_TIME
}
