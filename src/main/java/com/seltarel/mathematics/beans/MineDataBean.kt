/*
 * Profile result; user_info and each of its fields are nullable, so absent values arrive as null.
 */
package com.seltarel.mathematics.beans

/**
 * get_user_info 的返回
 */
data class MineDataBean(
    var user_info: UserInfoBean?
) {
    data class UserInfoBean(
        var avatar: String?,//头像路径，相对于图片服务器
        var nickname: String?,
        var introduction: String?
    )
}
