/*
 * Home screen that shows a tabbed pager of content and sends item clicks from the pager's adapter
 * on to other screens. onViewCreated builds a HomeAdapter with this fragment as its click
 * listener, links the tabs to the pager, and makes the fragment's toolbar the host's action bar
 * with a drawer toggle. onItemClick picks a path by the clicked data's type and the clicked view's
 * id, stores extras on MainActivity through addSendExtra, then starts the next activity. Both
 * paths need the host to be MainActivity and do nothing otherwise.
 */
package com.ixtafen.cross_stitch.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.ixtafen.cross_stitch.GlobalVar
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.activity.GroupActivity
import com.ixtafen.cross_stitch.activity.MainActivity
import com.ixtafen.cross_stitch.activity.OldCrossStitchActivity
import com.ixtafen.cross_stitch.activity.TutorialActivity
import com.ixtafen.cross_stitch.bean.WorkPicture
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.cross_stitch.databinding.FragmentHomeBinding
import com.ixtafen.cross_stitch.recycler.OnItemClickListener
import com.ixtafen.cross_stitch.recycler.adapter.HomeAdapter
import com.ixtafen.cross_stitch.util.ViewPager2Util
import com.ixtafen.cross_stitch.widget.MorePopupWindow
import com.ixtafen.dialog.SimpleDialogCreator
import com.ixtafen.util.ClickUtil
import com.google.android.material.tabs.TabLayoutMediator

class HomeFragment : Fragment(), OnItemClickListener<Any> {
    private lateinit var mBinding: FragmentHomeBinding
    /**
     * Set only in onViewCreated, and only when the host is MainActivity; otherwise it stays
     * uninitialized.
     */
    private lateinit var adapter: HomeAdapter

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentHomeBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    /**
     * Clicks that ClickUtil intercepts are dropped before any type check. Data other than Picture,
     * Group or WorkPicture is ignored, and so are view ids other than mask and more.
     */
    override fun onItemClick(data: Any, position: Int, view: View, vararg args: Any) {
        if (ClickUtil.isInterceptClick()) {
            return
        }
        when (data) {
            is Picture -> {
                when (view.id) {
                    R.id.mask -> {
                        val activity = activity as? MainActivity ?: return
                        // A picture opens only once STATE_PIXEL_LOADED is set; before that, a
                        // dialog asks the user to try again soon.
                        if (data.hasFlag(Picture.STATE_PIXEL_LOADED)) {
                            activity.addSendExtra("picture", true, longValue = data.code)
                            // Clears any "work" extra left over from an earlier WorkPicture click,
                            // so this launch carries only the picture code.
                            activity.removeSendExtra("work")
                            // When recordState has state 1, the stitching screen opens directly;
                            // otherwise the tutorial screen opens first.
                            if (GlobalVar.recordState.hasState(1)) {
                                activity.startActivity(OldCrossStitchActivity::class.java)
                            } else {
                                activity.startActivity(TutorialActivity::class.java)
                            }
                        } else {
                            val dialog = AlertDialog.Builder(activity).setTitle(R.string.loading)
                                    .setMessage(R.string.try_soon).setPositiveButton(R.string.ok, null).create()
                            // The button colour is set in the callback because
                            // AlertDialog.getButton returns null until the dialog has been shown.
                            SimpleDialogCreator.showDialog(dialog, activity.supportFragmentManager, null) {
                                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.dialog_posi))
                            }
                        }
                    }
                    R.id.more -> {
                        val activity = activity as? MainActivity ?: return
                        // If the activity's binding is null, no popup is shown.
                        MorePopupWindow.show(activity, activity.binding?.root ?: return, view, activity, activity, data)
                    }
                }
            }
            is Group -> {
                val activity = activity as? MainActivity ?: return
                // An optional first argument of Boolean true tags the launch with source_id
                // "recommend"; a missing or non-Boolean argument leaves the tag unset.
                if (args.isNotEmpty() && args[0] as? Boolean == true) {
                    activity.addSendExtra("source_id", false, stringValue = "recommend")
                }
                activity.addSendExtra("group", true, longValue = data.code)
                activity.startActivity(GroupActivity::class.java)
            }
            is WorkPicture -> {
                when (view.id) {
                    R.id.mask -> {
                        val activity = activity as? MainActivity ?: return
                        activity.addSendExtra("picture", true, longValue = data.picture.code)
                        // Sends the work's timestamp together with the picture code. Unlike the
                        // Picture path, there is no loaded-flag check and no tutorial.
                        activity.addSendExtra("work", true, longValue = data.work.timestamp)
                        activity.startActivity(OldCrossStitchActivity::class.java)
                    }
                    R.id.more -> {
                        val activity = activity as? MainActivity ?: return
                        MorePopupWindow.show(activity, activity.binding?.root ?: return, view, activity, activity, data.picture, data.work)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = activity as? MainActivity ?: return
        adapter = HomeAdapter(activity, this)
        mBinding.pager.adapter = adapter
        ViewPager2Util.setNeverOverScroll(mBinding.pager)
        mBinding.toolBar.setTitle(R.string.app_name)
        TabLayoutMediator(mBinding.tabs, mBinding.pager, adapter).attach()
        // With no saved works, the pager starts at page index 2, jumping there without animation.
        if (DB.WORKS.isEmpty()) {
            mBinding.pager.setCurrentItem(2, false)
        }
        // If the binding is null, the toolbar and drawer setup is skipped, but the pager and tabs
        // are already set up.
        val binding = activity.binding ?: return
        activity.setSupportActionBar(mBinding.toolBar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar?.setHomeButtonEnabled(true)
        ActionBarDrawerToggle(activity, binding.drawerLayout, mBinding.toolBar,
                R.string.open_drawer, R.string.close_drawer).apply {
            // syncState makes the toolbar's drawer indicator match the drawer's current open or
            // closed state.
            syncState()
        }
    }

}
