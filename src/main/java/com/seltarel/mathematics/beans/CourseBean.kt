package com.seltarel.mathematics.beans

/**
 * 我的课程
 */
data class CourseBean(
        val img: Int,
        var name: String,//课程名字
        var content: String,
        var time: String,//授课时间
        var number: String//学习人数
)
