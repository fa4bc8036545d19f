/*
 * Shows the purchased groups from DB.PURCHASED_GROUP in a list, one column in portrait and a
 * two-column grid otherwise, or an empty-state view when there are none. Tapping a group opens
 * GroupActivity with that group's code. The activity listens to the "showBanner" store entry from
 * onCreate until onDestroy and adds room below the list when it is true. On each resume it may
 * start a sync for the current user.
 */
package com.ixtafen.cross_stitch.activity

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixtafen.ad.base.AdManager
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.cross_stitch.activity.base.PortraitActivity
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.pool.CacheEntry
import com.ixtafen.pool.KeyValueStore
import com.ixtafen.util.ClickThrottle
import com.ixtafen.util.MainHandler
import com.inapp.cross.stitch.R
import app.events2.PoolListener
import app.binding.PurchaseActivityBinding
import app.sync.SyncManager
import app.promotion.UserManager
import app.ui.adapter.GroupListAdapter
import app.ui.listener.ItemClickListener

class PurchasedActivity : PortraitActivity(), ItemClickListener<Any>, PoolListener {

    private lateinit var mBinding: PurchaseActivityBinding

    override val bannerContainer: ViewGroup?
        get() = mBinding.root

    /**
     * The adapter's items are cast to Group, so an item of any other type throws here.
     */
    override fun onItemClick(data: Any, position: Int, view: View, vararg payload: Any) = onGroupClick(data as Group, position, view, *payload)

    fun onGroupClick(data: Group, position: Int, view: View, vararg payload: Any?) {
        // Rapid repeat taps are dropped, so a double tap launches GroupActivity only once.
        if (ClickThrottle.isFastClick()) {
            return
        }
        addSendFlag(1048576, true)
        // The group is identified to GroupActivity only by its long code under the "group" key.
        putSendExtra("group", true, longValue = data.code)
        launchClass(GroupActivity::class.java)
    }

    override fun onEventWithData(target: CacheEntry, value: Any?, extra: Any?) {
        // Posting keeps the view change on the main thread whichever thread raised the event.
        MainHandler.runOnMain {
            updateContentPadding(value, this)
        }
    }

    private fun updateContentPadding(value: Any?, activity: PurchasedActivity) {
        // 4 dp in pixels; for example, density 2.5 gives 10 px on every side.
        val px = (AppSettings.screenDensity * 4).toInt()
        // Only a Boolean true counts; null or any other value is treated as no banner.
        val banner = value == true

        if (banner) {
            // The extra bottom padding is the banner's height, so the last rows can scroll clear
            // of a banner placed in the root view.
            activity.mBinding.recycleView.setPadding(
                px, px, px,
                px + AdManager.builder.getBannerHeight2(activity)
            )
        } else {
            activity.mBinding.recycleView.setPadding(px, px, px, px)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = PurchaseActivityBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        mBinding.toolBar.setTitle(R.string.menu_purchased)

        mBinding.recycleView.adapter = GroupListAdapter(this).apply {
            setList(DB.PURCHASED_GROUP)
            setClickListener(this@PurchasedActivity)
        }
        mBinding.recycleView.layoutManager =
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            } else {
                GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
            }

        // Visibility is decided once at creation; INVISIBLE keeps the hidden view's layout space.
        mBinding.recycleView.visibility = if (DB.PURCHASED_GROUP.isEmpty()) View.INVISIBLE else View.VISIBLE
        mBinding.noPurchased.visibility = if (DB.PURCHASED_GROUP.isEmpty()) View.VISIBLE else View.INVISIBLE

        setSupportActionBar(mBinding.toolBar)
        supportActionBar?.setTitle(R.string.menu_purchased)

        // The entry defaults to true; calling the handler right after subscribing sets the padding
        // for the current value, with null read as false.
        KeyValueStore.getEntry<Boolean>("showBanner", true)
            .also {
                it.addListener(this)
                onEventWithData(it, it.value ?: false, null)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribing stops the store from calling back into a destroyed activity.
        KeyValueStore.getEntry<Boolean>("showBanner").removeListener(this)
    }

    override fun onResume() {
        super.onResume()
        val user = UserManager.getUser()
        // The sync is skipped for the default user and for users without flag 128.
        if (!user.isDefault && user.hasFlag(128)) {
            SyncManager.syncUnlockGroups(UserManager.getUser())
        }
    }
}
