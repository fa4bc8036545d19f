package com.ixtafen.cross_stitch.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.promotion.UserManager
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.activity.ContentTestSupport.idle
import com.ixtafen.cross_stitch.activity.ContentTestSupport.idleFor
import com.ixtafen.cross_stitch.activity.ContentTestSupport.isDialogShowing
import com.ixtafen.cross_stitch.activity.ContentTestSupport.latestDialog
import com.ixtafen.cross_stitch.activity.ContentTestSupport.nextTap
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.ixtafen.cross_stitch.database.model.Picture
import com.inapp.cross.stitch.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import start.AppRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppRunner::class)
/** The other case of GroupActivityTest, in its own class: each starts the app afresh. */
class GroupLockedTest {

    /** Group 3 of the seed catalogue: three pictures for 200 coins, locked at first. */
    private val groupCode = 3L

    @Before
    fun setUp() {
        ContentTestSupport.loadCatalogue()
    }

    private fun openGroup() = Robolectric.buildActivity(
        GroupActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), GroupActivity::class.java).putExtra("group", groupCode)
    ).setup().also { idle() }.get()

    /** Buy on the footer, then the price card of the unlock dialog. */
    private fun tapUnlock(activity: GroupActivity) {
        activity.findViewById<View>(R.id.buy)!!.performClick()
        idle()
        nextTap()
        val dialog = latestDialog()
        assertTrue(dialog.isShowing)
        // The portrait dialog shows the price card of the set the remote config picks.
        val card: View = dialog.findViewById<View>(R.id.price_button_1)?.takeIf { it.visibility == View.VISIBLE }
            ?: dialog.findViewById<View>(R.id.price_button_2)!!
        card.performClick()
        idle()
    }

    @Test
    fun tooFewCoinsKeepTheGroupLockedAndOfferCoins() {
        val group = DB.loadGroup(groupCode)!!
        UserManager.coins = group.price - 1
        val activity = openGroup()

        tapUnlock(activity)
        idleFor(1000)

        assertEquals(group.price - 1, UserManager.coins)
        assertFalse(DB.loadGroup(groupCode)!!.isUnlock)
        assertFalse(DBHelper.groupService.load(groupCode)!!.isUnlock)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.footer)!!.visibility)
        assertTrue(isDialogShowing(activity, "PurchaseCoinsDialogTag"))
    }
}
