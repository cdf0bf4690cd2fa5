/*
 * Holds an image int with title, content and id strings, all reassignable.
 */
package com.seltarel.mathematics.beans

data class MoreBean(
    var img: Int,
    var title: String,
    var content: String,
    var id: String,
)
