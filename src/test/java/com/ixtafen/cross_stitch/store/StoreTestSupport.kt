package com.ixtafen.cross_stitch.store

import android.os.Looper
import app.billing.BillingFacade
import app.gate.SdkModule
import com.ixtafen.billing.BillingManager
import com.ixtafen.util.ClickThrottle
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the store tests share: the main looper, billing set up as the app does, and clean state. */
object StoreTestSupport {
  private val realFactory = BillingManager.instance.clientFactory

  fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

  /**
   * Connects billing as the app's start does (Play Billing proxy, then init): to a [FakePlayStore]
   * when [paying], else to the real client, which finds no Play Store here. Returns the fake store.
   */
  fun startBilling(paying: Boolean): FakePlayStore? {
    SdkModule.version // installs the Play Billing proxy
    var store: FakePlayStore? = null
    BillingManager.instance.clientFactory =
      if (paying) { _, updates -> FakePlayStore(updates).also { store = it } } else realFactory
    BillingFacade.init(RuntimeEnvironment.getApplication())
    idle()
    return store
  }

  /**
   * Leaves nothing owned (billing state and click times are kept in singletons, which outlive one
   * test) and puts the real client back.
   */
  fun reset() {
    SdkModule.version
    BillingManager.instance.clientFactory = { _, updates -> FakePlayStore(updates) }
    BillingFacade.init(RuntimeEnvironment.getApplication())
    idle()
    BillingManager.instance.clientFactory = realFactory
    val lastClicks = ClickThrottle::class.java.getDeclaredField("lastClicks")
    lastClicks.isAccessible = true
    (lastClicks.get(null) as MutableMap<*, *>).clear()
  }
}
