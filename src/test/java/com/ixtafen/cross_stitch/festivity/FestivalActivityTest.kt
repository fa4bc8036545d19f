/*
 * Builds FestivalActivity with Robolectric and clicks its two tab views directly, each time
 * checking the pager's page and both tabs' selected state. Index 1 is rewards and 0 is goals.
 * Launch.run(1_000) lets a second pass before each tap that is meant to count.
 */
package com.ixtafen.cross_stitch.festivity

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.inapp.cross.stitch.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import start.AppRunner
import start.Launch

/** The festival screen's two tabs switch its pager between goals and rewards. */
@RunWith(AppRunner::class)
class FestivalActivityTest {

    @Test
    fun theTabsSwitchBetweenGoalsAndRewards() {
        val activity = Robolectric.buildActivity(FestivalActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.pager)!!
        val goals = activity.findViewById<View>(R.id.goals)!!
        val rewards = activity.findViewById<View>(R.id.rewards)!!
        // Waiting before the first tap keeps it clear of the throttle.
        Launch.run(1_000)
        rewards.performClick()
        assertEquals(1, pager.currentItem)
        assertTrue(rewards.isSelected)
        assertFalse(goals.isSelected)
        // A second tap at once is dropped by the click throttle.
        goals.performClick()
        // The page stays 1, which shows the dropped tap switched nothing.
        assertEquals(1, pager.currentItem)
        Launch.run(1_000)
        // A second has now passed, so this tap is taken.
        goals.performClick()
        assertEquals(0, pager.currentItem)
        assertTrue(goals.isSelected)
        assertFalse(rewards.isSelected)
    }
}
