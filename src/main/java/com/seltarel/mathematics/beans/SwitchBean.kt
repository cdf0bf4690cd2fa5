package com.seltarel.mathematics.beans

/**
 * get_param_value 的返回
 */
data class SwitchBean(
    var value: String
)
