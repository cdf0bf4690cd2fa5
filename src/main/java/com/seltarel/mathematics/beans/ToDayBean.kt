/*
 * Holds an image int fixed at construction, plus reassignable name, number and id strings.
 */
package com.seltarel.mathematics.beans

data class ToDayBean(
    val img: Int,
    var name: String,
    var number: String,
    var id: String,
)
