/*
 * Supplies the pages of a tabbed pager: four fixed pages followed by one page per entry of
 * DB.CATEGORIES, so category index i is page i + 4. Change events from DB.CATEGORIES arrive
 * through the NotifierListener callbacks and are replayed as RecyclerView notifications shifted by
 * that offset of 4. Each page holder is chosen by position and filled from DB lists in bindHolder.
 * Holders are subscribed to banner and billing updates only while their view is attached. The
 * adapter also titles the tabs through TabLayoutMediator and forwards clicks from the inner lists
 * to clickListener, casting them to each page's data type.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemMineBinding
import app.data.WorkPicture
import app.ui.holder.BaseViewHolder
import app.ui.holder.FreePicturesHolder
import app.ui.holder.RecyclerHolder
import app.ui.holder.SurveyViewHolder
import app.billing.BillingFacade
import app.ui.listener.ItemClickListener
import app.promotion.LanguageConfig
import com.ixtafen.cross_stitch.activity.MainActivity
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.model.Category
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.cross_stitch.database.model.Picture
import com.ixtafen.notifier.NotifierListener
import com.ixtafen.notifier.NotifyList
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.inapp.cross.stitch.R

class CategoryPagerAdapter(
    private val activity: MainActivity,
    private val clickListener: ItemClickListener<Any>
) : RecyclerView.Adapter<BaseViewHolder>(),
    TabLayoutMediator.TabConfigurationStrategy,
    ItemClickListener<Any>,
    NotifierListener {

    /**
     * Only the index is used and the category item is not read; the new page fills itself when it
     * is bound. Category 0 inserts page 4.
     */
    fun insertCategory(
        id: Int,
        item: Category
    ) {
        this@CategoryPagerAdapter.notifyItemInserted(id + 4)
    }

    /**
     * The state goes along as a payload, but bindHolderWithPayloads drops binds that carry
     * payloads, so the page's content stays as it is.
     */
    fun updateCategory(
        id: Int,
        item: Category,
        state: Int
    ) {
        this@CategoryPagerAdapter.notifyItemChanged(id + 4, state)
    }

    /**
     * Attach and detach are paired, so each RecyclerHolder is registered with the billing
     * notifiers only while its view is on screen.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) = onHolderAttached(holder)

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) = onHolderDetached(holder)

    /**
     * Registered here and removed in onDetachedFromRecyclerView, so category events reach this
     * adapter only while a RecyclerView holds it.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        DB.CATEGORIES.addListener(this@CategoryPagerAdapter)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: List<Any>) {
        bindHolderWithPayloads(holder, position, payloads)
    }

    /**
     * Group clicks from the category lists arrive here through RecyclerHolder's inner adapter.
     * Data that is not a Group throws ClassCastException.
     */
    override fun onItemClick(data: Any, position: Int, v: View, vararg extras: Any) =
        forwardGroupClick(data as Group, position, v, extras)

    /**
     * Each callback below maps a category index to its page by adding 4. For example, removing
     * categories 2 and 3 (start 2, count 2) removes pages 6 and 7.
     */
    override fun onEvent(start: Int, count: Int) =
        this@CategoryPagerAdapter.notifyItemRangeRemoved(4 + start, count)

    override fun onSent(p: Int, data: Any) = insertCategory(p, data as Category)

    /**
     * This is a range change with state as the payload. As with updateCategory, the page content
     * is not rebound.
     */
    override fun onRetry(p: Int, sCount: Int, state: Int) =
        this@CategoryPagerAdapter.notifyItemRangeChanged(4 + p, sCount, state)

    override fun onCancel(p: Int) = this@CategoryPagerAdapter.notifyItemRemoved(4 + p)

    override fun onQueued(p: Int, data: Any, state: Int) = updateCategory(p, data as Category, state)

    override fun onTick(start: Int, count: Int) =
        this@CategoryPagerAdapter.notifyItemRangeInserted(4 + start, count)

    /**
     * Both ends are shifted, so moving category 0 to 1 moves page 4 to page 5.
     */
    override fun onLoad(from: Int, to: Int) =
        this@CategoryPagerAdapter.notifyItemMoved(4 + from, 4 + to)

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        DB.CATEGORIES.removeListener(this@CategoryPagerAdapter)
    }

    /** 前 4 页为固定页，之后每个分类一页 */
    override fun getItemCount() = DB.CATEGORIES.size + 4

    /**
     * Page 0 is the works page and page 2 is the free pictures page. Pages 1 and 3 and every
     * category page share type 2 and a RecyclerHolder.
     */
    override fun getItemViewType(position: Int) = when (position) {
        0 -> 0

        2 -> 1

        else -> 2
    }

    /**
     * Types 0 and 1 wrap the outer listener with a cast to WorkPicture or Picture. Type 2 makes
     * this adapter the inner list's listener, so group clicks reach onItemClick.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        0 -> {
            val binding =
                ItemMineBinding.inflate(LayoutInflater.from(activity), parent, false)
            SurveyViewHolder(activity, binding, object : ItemClickListener<Any> {
                override fun onItemClick(data: Any, position: Int, v: View, vararg extras: Any) {
                    clickListener.onItemClick(data as WorkPicture, position, v, *extras)
                }
            })
        }

        1 -> {
            val rv = RecyclerView(activity)
            FreePicturesHolder(rv, object : ItemClickListener<Any> {
                override fun onItemClick(data: Any, position: Int, v: View, vararg extras: Any) {
                    clickListener.onItemClick(data as Picture, position, v, *extras)
                }
            })
        }

        else -> {
            RecyclerHolder(
                RecyclerView(
                    activity
                )
            ).apply {
                adapter.setClickListener(this@CategoryPagerAdapter)
            }
        }
    }

    /**
     * Turns on banner observation for the holder types that have it. RecyclerHolder also joins
     * both billing notifiers. Other holder types are left alone.
     */
    fun onHolderAttached(holder: BaseViewHolder) {
        when (holder) {
            is SurveyViewHolder -> holder.setBannerShown(true)
            is RecyclerHolder -> {
                holder.observeBanner(true)
                BillingFacade.subsNotifier.addListener(holder)
                BillingFacade.inAppNotifier.addListener(holder)
            }
            is FreePicturesHolder -> holder.observeBanner(true)
            else -> Unit
        }
    }

    /**
     * Mirrors onHolderAttached; removing both billing listeners here keeps detached pages out of
     * billing updates.
     */
    fun onHolderDetached(holder: BaseViewHolder) {
        when (holder) {
            is SurveyViewHolder -> holder.setBannerShown(false)
            is RecyclerHolder -> {
                holder.observeBanner(false)
                BillingFacade.subsNotifier.removeListener(holder)
                BillingFacade.inAppNotifier.removeListener(holder)
            }
            is FreePicturesHolder -> holder.observeBanner(false)
            else -> Unit
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (position) {
            0 -> tab.setText(R.string.my_work)
            1 -> tab.setText(R.string.newest)
            2 -> tab.setText(R.string.free_)
            3 -> tab.setText(R.string.recommend)

            else -> {
                // The name is looked up in LanguageConfig.categoryNames with the category code
                // converted to Int. If that entry is absent or not a CharSequence, the "other"
                // string is shown. Page 4 uses DB.CATEGORIES[0].
                val text =
                    LanguageConfig.categoryNames[DB.CATEGORIES[position - 4].code.toInt()] as? CharSequence ?: activity.getString(R.string.other)
                tab.text = text
            }
        }
    }

    fun bindHolder(holder: BaseViewHolder, position: Int) {
        if (holder is RecyclerHolder) {
            when (position) {
                1 -> {
                    holder.updateData(DB.GROUPS)
                }

                3 -> {
                    holder.updateData(DB.RECOMMEND)
                }

                else -> {
                    // Category pages take their list from DB.GROUP_MAP keyed by the category code.
                    // An empty NotifyList is created and stored the first time a code is seen, so
                    // the holder and the map share the same list instance.
                    holder.updateData(
                        DB.GROUP_MAP.getOrPut(
                            DB.CATEGORIES.getOrElse(
                                position - 4
                            ) {
                                // A position past the end of DB.CATEGORIES gets a fresh empty
                                // list, and nothing is added to the map.
                                holder.updateData(NotifyList<Group>())
                                return
                            }.code
                        ) { NotifyList() }
                    )
                }
            }

        } else if (holder is SurveyViewHolder) {
            // The works page only learns whether DB.WORKS is empty.
            holder.bindItem(DB.WORKS.isEmpty())
        }
    }

    fun bindHolderWithPayloads(
        holder: BaseViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        // Only payload-free binds reach the full bind, because the base implementation calls the
        // two-argument onBindViewHolder. Binds that carry payloads are dropped.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    fun forwardGroupClick(
        data: Group,
        position: Int,
        v: View,
        extras: Array<out Any>
    ) {
        clickListener.onItemClick(data, position, v, *extras)
    }

    companion object
}
