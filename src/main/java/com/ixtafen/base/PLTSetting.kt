/*
 * Singleton ISetting whose first use installs GPBillingImp as the Billing proxy; gotoMarket opens
 * the store page for this app's application id.
 */
package com.ixtafen.base

import android.content.Context
import com.ixtafen.base.billing.Billing
import com.ixtafen.base.billing.GPBillingImp
import com.ixtafen.util.IntentUtil
import com.ixtafen.util.VersionInfo

object PLTSetting :ISetting{

    init {
        Billing.setProxy(GPBillingImp())
    }

    override val sdkPluginVer: String
        get() = "1.20.8"

    override fun gotoMarket(context: Context) = IntentUtil.gotoMarket(context, VersionInfo.getAPPLICATION_ID())

}
