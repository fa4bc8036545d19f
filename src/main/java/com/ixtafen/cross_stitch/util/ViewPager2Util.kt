/*
 * Reaches the RecyclerView inside a ViewPager2 by reading its private mRecyclerView field through
 * reflection, and uses it to turn off edge overscroll. Any reflection failure yields null, which
 * makes setNeverOverScroll do nothing.
 */
package com.ixtafen.cross_stitch.util

import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

object ViewPager2Util {

    private fun getPrivateValue(`object`: Any, fieldName: String): Any? {
        try {
            val field = `object`.javaClass.getDeclaredField(fieldName)
            field.isAccessible = true
            return field[`object`]
        } catch (e: Exception) {
        }
        return null
    }

    fun getRecyclerView(pager: ViewPager2): RecyclerView? {
        val o: Any? = getPrivateValue(pager, "mRecyclerView")
        return o as? RecyclerView
    }


    /**
     * 取消ViewPager2滑动边缘的弹性效果
     */
    fun setNeverOverScroll(pager: ViewPager2) {
        val view = getRecyclerView(pager)
        view?.overScrollMode = View.OVER_SCROLL_NEVER
    }
}
