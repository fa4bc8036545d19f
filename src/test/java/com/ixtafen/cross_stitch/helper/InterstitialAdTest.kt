package com.ixtafen.cross_stitch.helper

import androidx.appcompat.app.AppCompatActivity
import app.billing.BillingFacade
import com.ixtafen.ad.base.AdManager
import com.ixtafen.cross_stitch.activity.StitchTestSupport.open
import com.ixtafen.cross_stitch.activity.StitchTestSupport.preparePicture
import com.ixtafen.cross_stitch.activity.StitchTestSupport.waitUntil
import com.ixtafen.cross_stitch.store.StoreTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import premium.PremiumState
import prefs.PrefsStore
import start.AppRunner
import start.Launch

/**
 * The interstitial at its location (a picture opened, EnterFree) is shown to a user with
 * ads and its paid revenue is added to App's totals; an ad-free user gets none.
 */
@RunWith(AppRunner::class)
class InterstitialAdTest {

    @After
    fun tearDown() = StoreTestSupport.reset()

    private val shown get() = AdManager.interstitialShowCount.value as Int

    @Test
    fun thePictureInterstitialShowsAndPaysForAUserWithAdsOnly() {
        // The ads started, as home starts them; then a subscription bought from the store.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Launch.startAds(host)
        StoreTestSupport.startBilling(paying = true)
        BillingFacade.purchase(host, 1, { true }, {})
        StoreTestSupport.idle()
        assertTrue(PremiumState.isAdFree())
        preparePicture(0L)
        open(0L)
        Launch.run(3_000)
        assertEquals(true, AdManager.isInterstitialReady(false, null))
        assertEquals(0, shown)
        assertEquals(0L, PrefsStore.getLong("totalAdsRevenueL"))

        // The subscription has ended: the same location shows its ad. The totals get its 0.005 USD
        // and the 0.0005 of the screen's banner, which now shows too.
        StoreTestSupport.reset()
        preparePicture(1L)
        open(1L)
        waitUntil("the interstitial is shown") { shown == 1 }
        Launch.run(1_000)
        assertEquals(5_500_000L, PrefsStore.getLong("totalAdsRevenueL"))
        assertEquals(0.0055f, PrefsStore.getFloat("totalAdsRevenueF"), 0f)
    }
}
