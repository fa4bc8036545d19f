package com.ixtafen.sdkx

/** The analytics services events and user properties can be sent to. */
enum class EventEndPoint {
    YF,
    FIREBASE,
    ADJUST,
    UMENG
}
