package anim

/**
 * Progress of DBHelper.checkData's upgrade from the old database, 0 to 1000.
 */
interface ProgressListener {
    /**
     * 显示进度条
     */
    fun onStart() {}

    /**
     *
     * @param progress 进度
     */
    fun onProgress(progress: Int) {
        onProgressChanged(progress)
    }

    fun onProgressChanged(progress: Int)

    /**
     * 加载完成
     */
    fun onFinish()

    fun onUpdateFailed() {}
}
