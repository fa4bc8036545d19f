/*
 * Checks a group tap with one coin less than the price. The test then checks that no coins were
 * taken and that neither the cached nor the stored group was unlocked. It also checks that the
 * footer stays and that the coin purchase dialog is shown instead.
 */
package com.ixtafen.cross_stitch.activity

import android.view.View
import app.promotion.UserManager
import com.ixtafen.cross_stitch.activity.ContentTestSupport.openGroup
import com.ixtafen.cross_stitch.activity.ContentTestSupport.tapUnlock
import com.ixtafen.cross_stitch.activity.ContentTestSupport.idleFor
import com.ixtafen.cross_stitch.activity.ContentTestSupport.isDialogShowing
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.DBHelper
import com.inapp.cross.stitch.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import start.AppRunner

@RunWith(AppRunner::class)
/** The other case of GroupActivityTest, in its own class: each starts the app afresh. */
class GroupLockedTest {

    /** Group 3 of the seed catalogue: three pictures for 200 coins, locked at first. */
    private val groupCode = 3L

    @Before
    fun setUp() {
        ContentTestSupport.loadCatalogue()
    }

    @Test
    fun tooFewCoinsKeepTheGroupLockedAndOfferCoins() {
        val group = DB.loadGroup(groupCode)!!
        // With a price of 200 this gives 199 coins, the largest amount that still falls short.
        UserManager.coins = group.price - 1
        val activity = openGroup(groupCode).get()

        tapUnlock(activity)
        // This gives any unlock animation or dialog a second to finish before the checks.
        idleFor(1000)

        assertEquals(group.price - 1, UserManager.coins)
        assertFalse(DB.loadGroup(groupCode)!!.isUnlock)
        assertFalse(DBHelper.groupService.load(groupCode)!!.isUnlock)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.footer)!!.visibility)
        // The offer of coins is found by its fragment tag.
        assertTrue(isDialogShowing(activity, "PurchaseCoinsDialogTag"))
    }
}
