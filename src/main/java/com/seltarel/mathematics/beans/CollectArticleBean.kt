package com.seltarel.mathematics.beans

/**
 * 收藏的文章
 */
data class CollectArticleBean(
        val img: Int, // 0 发步图片，根据号码从资源里面加载
        var title: String,
        var content: String
)
