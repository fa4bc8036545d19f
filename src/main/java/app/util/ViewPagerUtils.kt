/*
 * Reaches ViewPager2's internal RecyclerView by reflection so its over-scroll effect can be turned
 * off. Every failure yields null and makes disableOverScroll do nothing.
 */
package app.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

object ViewPagerUtils {
    /**
     * 反射获取private属性
     * 出于性能考虑 请自行保存fieldName<->filed的缓存 用于并发
     */
    private fun getFieldValue(target: Any, fieldName: String): Any? {
        return try {
            // getDeclaredField searches only the runtime class itself, so a ViewPager2 subclass
            // finds no such field.
            val field = target.javaClass.getDeclaredField(fieldName)
            field.isAccessible = true
            field.get(target)
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * 获取ViewPager2中的RecyclerView
     */
    fun getRecyclerView(pager: ViewPager2): RecyclerView? {
        return getFieldValue(pager, "mRecyclerView") as? RecyclerView
    }

    /**
     * 禁止越界回弹效果
     */
    fun disableOverScroll(pager: ViewPager2) {
        getRecyclerView(pager)?.overScrollMode = View.OVER_SCROLL_NEVER
    }
}
