package com.ixtafen.cross_stitch.new_view

/**
 * 刷新进度数据
 * @param totalRemain 总剩余数量
 * @param totalError 总错误数量
 * @param colorRemains 色号剩余数量表
 */
data class RecordNumData(val totalRemain:Int,val totalError:Int,val colorRemains:IntArray)
