package com.ixtafen.shared_preferences

/** The older name of SharedPrefValue (RateHelper, DailyStateHelper, GlobalVar and other Gen B callers). */
typealias SpValue<T> = SharedPrefValue<T>
