package com.seltarel.mathematics.beans

/**
 * find_password_step1 的返回，user_id 交给 step2
 */
data class ObjectBean(
    var user_id: String
)
