/*
 * One list of comments, each holding the commenter's nickname and the text.
 */
package com.seltarel.mathematics.beans

/**
 * 评论列表
 */
data class CommunityBean(
    var data: List<DataBean>
) {
    data class DataBean(
        var nickname: String,
        var content: String
    )
}
