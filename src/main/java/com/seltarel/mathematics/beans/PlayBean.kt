package com.seltarel.mathematics.beans

/**
 * 课程列表的一页
 */
data class PlayBean(
    var current_page: Int,
    var last_page: Int,
    var data: List<PlayDetailBean>
)
