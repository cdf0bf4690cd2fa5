package com.seltarel.mathematics.beans

/**
 * 首页bean
 */
data class HomeBean(
        val img: Int, // 0 发步图片，根据号码从资源里面加载
        var title: String,//名称，比如专业名，课程题目。。。
        var content: String//内容，比如 专业描述，视频url。。。
)
