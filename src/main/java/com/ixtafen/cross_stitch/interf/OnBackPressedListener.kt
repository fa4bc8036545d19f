/*
 * One callback that lets an implementer decide whether to consume a back press.
 */
package com.ixtafen.cross_stitch.interf

interface OnBackPressedListener {
    /**
     *
     * @return 是否拦截返回事件，true为是
     */
    fun onBackPressed(): Boolean

}
