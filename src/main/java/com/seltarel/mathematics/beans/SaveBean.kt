/*
 * Pairs a name string with a url string, both reassignable after construction.
 */
package com.seltarel.mathematics.beans

data class SaveBean(
    var name: String,
    var url: String,
)
