package com.ixtafen.cross_stitch.interf

interface ProgressListener {
    /**
     * 显示进度条
     */
    fun onShowProgress()

    /**
     *
     * @param progress 进度
     */
    fun onProgressChange(progress: Int)

    /**
     * 加载完成
     */
    fun onFinish()

    fun showMessage(msg: String)
}
