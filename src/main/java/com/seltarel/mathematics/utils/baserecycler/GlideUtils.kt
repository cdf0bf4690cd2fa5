/*
 * Loads url into imageView cropped to a circle, with Glide tying the load to the view's lifecycle.
 */
package com.seltarel.mathematics.utils.baserecycler

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object GlideUtils {
    fun loadCircleImage(imageView: ImageView, url: String) {
        Glide.with(imageView).load(url).apply(RequestOptions.circleCropTransform()).into(imageView)
    }
}
