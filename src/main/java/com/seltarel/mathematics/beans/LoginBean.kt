/*
 * Login result as Gson reads it: the session token and the logged-in user.
 */
package com.seltarel.mathematics.beans

/**
 * 登录返回：token 与用户
 */
data class LoginBean(
    var token: String,
    var user: UserBean
) {
    data class UserBean(
        var id: String,
        var mobile: String,
        var nickname: String
    )
}
