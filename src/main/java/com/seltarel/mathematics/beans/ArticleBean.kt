package com.seltarel.mathematics.beans

/**
 * 文章内容，包含图片
 */
data class ArticleBean(
        val img: Int, // 0 发步图片，根据号码从资源里面加载
        var title: String,
        var url: String
)
