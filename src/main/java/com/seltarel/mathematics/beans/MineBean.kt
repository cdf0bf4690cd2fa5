package com.seltarel.mathematics.beans

/**
 * 我的bean
 */
data class MineBean(
        val img: Int,
        var name: String
)
