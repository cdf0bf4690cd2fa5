package com.seltarel.mathematics.beans

/**
 * 轮播图
 */
class XBannerDataBean {
    /**
     * 0 is no valid resource id, so set img before showing.
     */
    var img: Int = 0 //图片资源
}
