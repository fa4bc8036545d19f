/*
 * Shows the purchased groups from DB.PURCHASED_GROUP in a RecyclerView and swaps between the list
 * and an empty-state view through the list's onEmpty and onNotEmpty callbacks. onCreateView
 * inflates the binding. onViewCreated builds the adapter, registers this fragment as a list
 * listener and as an observer of the "showBanner" state, and attaches the toolbar to
 * MainActivity's drawer. onDestroyView removes both registrations. The banner observer adjusts the
 * list's padding, and item clicks open GroupActivity.
 */
package com.ixtafen.cross_stitch.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixtafen.ad.base.AdManager
import com.ixtafen.cross_stitch.GlobalVar
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.activity.GroupActivity
import com.ixtafen.cross_stitch.activity.MainActivity
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.cross_stitch.databinding.FragmentPurchaseBinding
import com.ixtafen.cross_stitch.firebase.FireStore
import com.ixtafen.cross_stitch.helper.UserInfo
import com.ixtafen.cross_stitch.recycler.OnItemClickListener
import com.ixtafen.cross_stitch.recycler.adapter.GroupAdapter
import com.ixtafen.notifier.OnListChangeListener
import com.ixtafen.pool.StatePool
import com.ixtafen.pool.StateValue
import com.ixtafen.pool.intef.ValueObserver
import com.ixtafen.util.ClickUtil
import com.ixtafen.util.MemoryHandler

class PurchasedFragment : Fragment(), OnItemClickListener<Group>, OnListChangeListener<Group>,
    ValueObserver<String, Any> {

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    lateinit var mBinding: FragmentPurchaseBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentPurchaseBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the observer and listener added in onViewCreated, so each view creation keeps
        // one registration and the shared list drops its reference to this fragment.
        StatePool.getValue("showBanner").unregisterObserver(this)
        DB.PURCHASED_GROUP.removeListener(this)
    }

    override fun onEmpty() {
        // INVISIBLE keeps the list's layout space while the empty message shows.
        mBinding.recycleView.visibility = View.INVISIBLE
        mBinding.noPurchased.visibility = View.VISIBLE
    }

    override fun onNotEmpty() {
        mBinding.recycleView.visibility = View.VISIBLE
        mBinding.noPurchased.visibility = View.INVISIBLE
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, only for a non-default user whose flag 128 is set.
        if (!UserInfo.curUser.isDefault && UserInfo.curUser.hasFlag(128)) {
            FireStore.onUpdateUnlockGroups(UserInfo.curUser)
        }
    }

    override fun onValueChanged(target: StateValue<String, Any>, value: Any, oldValue: Any?) {
        // Returns without changes when the fragment is not attached. Otherwise the padding change
        // is posted through MemoryHandler rather than applied inline.
        val context = context ?: return
        MemoryHandler.post {
            // For example, a density of 2.75 gives 11 px after truncation.
            val padding = (GlobalVar.density * 4).toInt()
            // Only a Boolean true counts as shown. Any other value, including a non-Boolean one,
            // removes the extra padding.
            val show = value == true
            if (show) {
                // Adds the banner height to the bottom padding only.
                mBinding.recycleView.setPadding(padding, padding, padding, padding + AdManager.getBuilder().getBannerHeight(context))
            } else {
                mBinding.recycleView.setPadding(padding, padding, padding, padding)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mBinding.toolBar.setTitle(R.string.menu_purchased)

        val adapter = GroupAdapter(context?:view.context)
        adapter.updateList(DB.PURCHASED_GROUP)
        adapter.setClickListener(this)

        mBinding.recycleView.adapter = adapter
        // Portrait gets a single vertical list, and any other orientation gets a two-column grid.
        val orientation = resources.configuration.orientation
        val layoutManager: RecyclerView.LayoutManager =
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                LinearLayoutManager(context?:view.context, LinearLayoutManager.VERTICAL, false)
            } else {
                GridLayoutManager(context?:view.context, 2, GridLayoutManager.VERTICAL, false)
            }
        mBinding.recycleView.layoutManager = layoutManager

        DB.PURCHASED_GROUP.addListener(this)
        // Sets visibility from the current contents right away, rather than waiting for a listener
        // callback.
        if (DB.PURCHASED_GROUP.isEmpty()) {
            onEmpty()
        } else {
            onNotEmpty()
        }

        val mainActivity = activity as? MainActivity
        // Outside MainActivity this returns early, so the drawer toggle and the banner observer
        // are never set up.
        val binding = mainActivity?.binding?:return
        //toolbar的初始化设置
        mainActivity.setSupportActionBar(mBinding.toolBar)
        mainActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mainActivity.supportActionBar?.setHomeButtonEnabled(true)
        val actionBarDrawerToggle = ActionBarDrawerToggle(
            mainActivity, binding.drawerLayout, mBinding.toolBar, R.string.open_drawer, R.string.close_drawer
        )
        // Aligns the toggle's indicator with the drawer's current open or closed state.
        actionBarDrawerToggle.syncState()

        // Uses true as the default. The direct call applies the current value once, and a null
        // asBoolean counts as false.
        val value = StatePool.getValue("showBanner", true)
        value.registerObserver(this)
        onValueChanged(value, value.asBoolean() ?: false, null)

    }

    override fun onItemClick(data: Group, position: Int, view: View, vararg args: Any) {
        // Drops the click when ClickUtil intercepts it.
        if (ClickUtil.isInterceptClick()) return
        val activity = (activity as? MainActivity) ?: return
        // Passes the group's code under the "group" extra before GroupActivity starts.
        activity.addSendExtra("group", true, value = data.code)
        activity.startActivity(GroupActivity::class.java)
    }
}
