package com.seltarel.mathematics.beans

/**
 * 收藏的视频
 */
data class CollectVideoBean(
        val img: Int, // 0 发步图片，根据号码从资源里面加载
        var title: String,//视频名字
        var content: String//视频地址
)
