/*
 * A history entry holding an image number, a title, content and an id.
 */
package com.seltarel.mathematics.beans

data class HistoryBean(
        var img: Int,
        var title: String,
        var content: String,
        var id: String
)
