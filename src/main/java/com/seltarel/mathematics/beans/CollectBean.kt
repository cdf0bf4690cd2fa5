package com.seltarel.mathematics.beans

/**
 * 收藏的课程，一页
 */
data class CollectBean(
    var current_page: Int,
    var last_page: Int,
    var data: List<PlayDetailBean>
)
