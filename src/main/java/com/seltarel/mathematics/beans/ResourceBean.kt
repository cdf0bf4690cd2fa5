package com.seltarel.mathematics.beans

/**
 * Equality compares img, title and content together, and every field can be reassigned after
 * construction.
 */
data class ResourceBean(
    var img: Int,
    var title: String,
    var content: String,
)
