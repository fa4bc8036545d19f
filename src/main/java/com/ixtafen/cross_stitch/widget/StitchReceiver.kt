/*
 * Broadcast receiver that reloads the language configuration when the device locale changes and
 * passes every other broadcast to ShutdownReceiver.
 */
package com.ixtafen.cross_stitch.widget

import android.content.Context
import android.content.Intent
import app.promotion.LanguageConfig
import com.ixtafen.util.ShutdownReceiver

class StitchReceiver : ShutdownReceiver(){
    override fun onReceive(context: Context?, intent: Intent?) {
        if(Intent.ACTION_LOCALE_CHANGED == intent?.action) {
                LanguageConfig.loadLanguage()
        } else {
            super.onReceive(context, intent)
        }
    }
}
