/*
 * Shows a group list in pages of 20. data is a copy of the current NotifyList, and count is how
 * many of its items are exposed as rows. While items remain hidden, a Lottie loading footer sits
 * at row count. Binding the footer and the end of its animation both call loadMore, which grows
 * count by 20 until every item shows; then the footer is removed and reachedEnd is set.
 * NotifierListener callbacks edit data and notify only the rows inside that window. setList swaps
 * the source list, and Int payloads are OR-ed into flags for partial rebinds.
 */
package app.ui.adapter

import android.animation.Animator
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.anim.AnimatorAdapter
import app.anim.TaskRunner
import app.billing.BillingFacade
import app.binding.ItemGroupBinding
import app.promotion.LanguageConfig
import app.ui.holder.BaseViewHolder
import app.ui.holder.EmptyHolder
import app.ui.holder.GroupHolder
import com.airbnb.lottie.LottieAnimationView
import com.ixtafen.cross_stitch.database.DB
import com.ixtafen.cross_stitch.database.model.Group
import com.ixtafen.notifier.Dispatcher
import com.ixtafen.notifier.NotifierListener
import com.ixtafen.notifier.NotifyList
import com.ixtafen.util.MainHandler
import com.inapp.cross.stitch.R

class GroupListAdapter(
    private val context: Context
) : ClickableListAdapter(),
    NotifierListener,
    Dispatcher<Any>,
    TaskRunner {
    /**
     * True when the current list equals DB.RECOMMEND. It is passed to holders and as a click
     * extra.
     */
    private var recommended = false
    private var onLoaded: (() -> Unit)? = null
    private var list = NotifyList<Group>()
    private val data: MutableList<Group> = mutableListOf()
    /**
     * The number of data items shown as rows, starting at one page of 20.
     */
    private var count = 20
    /**
     * Starts true and is cleared only when the footer row is bound, so loadMore does nothing until
     * then.
     */
    private var isLoading = true
    private var reachedEnd = false

    /**
     * Maps an adapter position to a data index for getItem; the default is identity.
     */
    private var forward: (Int) -> Int = { it }
    private var backward: (Int) -> Int = { it }

    private fun retryLoad() = loadMore()

    private fun refreshAll() = notifyItemRangeChanged(0, count, 1)

    /** 处理加载更多入口 */
    private fun loadMore() {
        // Lets only the first of the footer's two triggers (animation end and the delayed retry)
        // start a load after each footer bind.
        if (isLoading) return
        isLoading = true
        if (count < data.size) {
            MainHandler.post { appendPage() }
        } else {
            // Nothing is left to load, so the footer row at count is removed and getItemCount
            // stops adding it.
            notifyItemRemoved(count)
            reachedEnd = true
        }
    }

    /** 逐页追加数据 */
    private fun appendPage() {
        val prev = count
        // For example, with 45 items, successive loads take count from 20 to 40 and then to 45, at
        // which point the footer row at 45 is removed.
        count = (prev + 20).coerceAtMost(data.size)
        notifyItemRangeInserted(prev, count - prev)
        if (count == data.size) {
            notifyItemRemoved(count)
            reachedEnd = true
        }
    }

    /**
     * data must be a Boolean or the cast throws. onDataEvent ignores its arguments and only
     * refreshes all visible rows with payload 1 on the UI thread.
     */
    override fun dispatch(data: Any?, tag: Any?, vararg extras: Any?) =
        onDataEvent(data as Boolean, tag, *extras)

    fun onDataEvent(reachedEnd: Boolean, tag: Any?, vararg extras: Any?) {
        MainHandler.runOnUiThread { refreshAll() }
    }

    /**
     * The adapter is the listener for the billing, language and list notifiers alike, so all three
     * feed the same callbacks. Each is removed again on detach.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        BillingFacade.subsNotifier.addListener(this)
        LanguageConfig.notifier.addListener(this)
        list.addListener(this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        BillingFacade.subsNotifier.removeListener(this)
        list.removeListener(this)
        LanguageConfig.notifier.removeListener(this)
    }

    override fun onSent(p: Int, data: Any) {
        insertItem(p, data as Group)
    }

    /**
     * Rows beyond count are not shown, so removing an item there changes data only.
     */
    override fun onCancel(p: Int) {
        this@GroupListAdapter.data.removeAt(p)
        if (p < count) {
            count--
            this@GroupListAdapter.notifyItemRemoved(p)
        }
    }

    override fun onQueued(p: Int, data: Any, state: Int) {
        updateItem(p, data as Group, state)
    }

    override fun onTick(start: Int, count: Int) {
        val added = this@GroupListAdapter.list.subList(start, start + count)
        data.addAll(start, added)
        val prev = this@GroupListAdapter.count
        if (start <= prev) {
            // An insert of more than 20 items resets the window to the first page and restores the
            // footer. For example, with prev 35, reachedEnd set and 30 inserted at 0: the footer
            // is inserted at 35, rows 0 to 19 change, and rows 20 to 34 are removed, leaving the
            // footer as row 20.
            if (count > 20) {
                this@GroupListAdapter.count = 20
                if (reachedEnd) this@GroupListAdapter.notifyItemInserted(prev)
                reachedEnd = false
                when {
                    prev > 20 -> {
                        notifyItemRangeChanged(0, 20)
                        this@GroupListAdapter.notifyItemRangeRemoved(20, prev - 20)
                    }

                    20 > prev -> {
                        notifyItemRangeChanged(0, prev)
                        this@GroupListAdapter.notifyItemRangeInserted(prev, 20 - prev)
                    }

                    else -> this@GroupListAdapter.notifyItemRangeChanged(0, prev)
                }
            } else {
                // Smaller inserts at or before the window edge are shown in full; inserts past
                // count stay hidden.
                this@GroupListAdapter.count = prev + count
                this@GroupListAdapter.notifyItemRangeInserted(start, count)
            }
        }
        // onLoaded fires after any non-empty insert, whether or not it is visible.
        if (count > 0) {
            onLoaded?.invoke()
        }
    }

    override fun onLoad(from: Int, to: Int) {
        super<NotifierListener>.onLoad(from, to)
    }

    override fun onEvent(start: Int, count: Int) {
        // Removing everything empties the window but leaves reachedEnd, and with it the footer
        // state, as it was.
        if (start == 0 && count == data.size) {
            data.clear()
            val walkCount = this@GroupListAdapter.count
            this@GroupListAdapter.count = 0
            notifyItemRangeRemoved(0, walkCount)
        } else {
            val end = start + count
            // Removal runs from the highest index down, so the lower indices stay valid.
            for (i in end - 1 downTo start) data.removeAt(i)
            val walkCount = this@GroupListAdapter.count
            // For example, with field count 20, start 15 and count 10, the range crosses the
            // window edge. The window shrinks to 15 and rows 15 to 19 are removed.
            if (end <= walkCount) {
                this@GroupListAdapter.count = walkCount - count
                notifyItemRangeRemoved(start, count)
            } else if (start < walkCount) {
                this@GroupListAdapter.count = start
                notifyItemRangeRemoved(start, walkCount - start)
            }
        }
    }

    override fun onBind() {
        super<NotifierListener>.onBind()
    }

    override fun onRetry(p: Int, sCount: Int, state: Int) {
        // Replaced items are refreshed from list, and then only their visible part is notified.
        // With count 20, p 18 and sCount 5, only rows 18 and 19 change.
        for (i in 0 until sCount) data[i + p] = list[i + p]
        val count = count
        if (p + sCount < count) {
            notifyItemRangeChanged(p, sCount, state)
        } else if (p < count) {
            notifyItemRangeChanged(p, count - p, state)
        }
    }

    /**
     * Payload 16 makes bindItemPayloads do a partial rebind of every visible row.
     */
    override fun onRefresh() = notifyItemRangeChanged(0, count, 16)

    override fun onRefreshDone() {
        super<TaskRunner>.onRefreshDone()
    }

    override fun onIdle() {
        super<NotifierListener>.onIdle()
    }

    override fun getClickArgs(holder: BaseViewHolder): Array<Any> {
        return arrayOf(recommended)
    }

    /**
     * Adds one row for the loading footer until every item is shown.
     */
    override fun getItemCount(): Int = if (reachedEnd) {
        count
    } else {
        count + 1
    }

    override fun getItemViewType(position: Int): Int = if (!reachedEnd && position == count) {
        2
    } else {
        1
    }

    override fun bindItemPayloads(
        holder: BaseViewHolder,
        position: Int,
        payloads: List<Any?>
    ) {
        // Int payloads are OR-ed into one flag set, so 1 and 16 give 17. Without any Int payload,
        // the row is fully rebound.
        var state = 0
        for (item in payloads) {
            if (item is Int) {
                state = state or item
            }
        }
        if (state == 0) {
            bindItem(holder, position)
        } else if (holder is GroupHolder) {
            val item = getItem(position)
            holder.bindPayload(item, state, recommended)
        }
    }

    override fun getItem(p: Int): Group = data[forward(p)]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == 1) {
            val binding = ItemGroupBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
            GroupHolder(binding).apply {
                setClickListener(this@GroupListAdapter)
            }
        } else {
            val lottie = LayoutInflater.from(context)
                .inflate(R.layout.item_loading, parent, false) as LottieAnimationView
            // The end of the animation is one of the two load triggers; the other is the delayed
            // retry posted in bindItem.
            lottie.addAnimatorListener(object : AnimatorAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    this@GroupListAdapter.loadMore()
                }
            })
            EmptyHolder(lottie)
        }
    }

    override fun bindItem(holder: BaseViewHolder, p: Int) {
        if (holder is GroupHolder) {
            // Positions outside data are skipped, and the holder keeps its previous content.
            if (p < 0 || p >= data.size) return
            val item = data[p]
            holder.bind(item, recommended)
        } else {
            val target = holder.itemView
            if (target is LottieAnimationView) {
                // Binding the footer re-enables loadMore and schedules a retry one second later,
                // in addition to the animation-end trigger.
                target.playAnimation()
                isLoading = false
                MainHandler.postDelayed({
                    retryLoad()
                }, 1000)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as BaseViewHolder, position)
    }

    fun setList(value: NotifyList<Group>) {
        // Passing the same instance changes nothing. recommended is decided by equals, not
        // identity.
        if (value === list) return

        recommended = value == DB.RECOMMEND

        list.removeListener(this)
        value.addListener(this)
        val old = itemCount
        // new is the row count after the switch: the items shown up to the current count, plus the
        // footer while some stay hidden. The window keeps its size, so after paging to 40, a
        // 100-item list shows 40 rows and a footer.
        val new = value.size.coerceAtMost(count).let { if (it == value.size) it else it + 1 }
        data.clear()
        data.addAll(value)
        count = data.size.coerceAtMost(count)
        reachedEnd = count == data.size
        // For example, 21 old rows (20 items plus the footer) and an 8-item new list give new = 8.
        // Rows 0 to 7 change, and 13 rows from row 8 are removed.
        when {
            old > new -> {
                notifyItemRangeChanged(0, new)
                notifyItemRangeRemoved(new, old - new)
            }

            new > old -> {
                notifyItemRangeChanged(0, old)
                notifyItemRangeInserted(old, new - old)
            }

            else -> notifyItemRangeChanged(0, old)
        }
        // list is assigned last, so the listener move above acts on the old reference.
        list = value
    }

    fun setOnLoaded(r: (() -> Unit)?) {
        this.onLoaded = r
    }

    fun updateItem(p: Int, a: Group, state: Int) {
        data[p] = a
        if (p < count) {
            notifyItemChanged(p, state)
        }
    }

    fun insertItem(p: Int, a: Group) {
        data.add(p, a)
        // An insert at p == count, right at the window edge, still grows the window and shows the
        // item.
        if (p <= count) {
            count++
            notifyItemInserted(p)
        }
    }
}
