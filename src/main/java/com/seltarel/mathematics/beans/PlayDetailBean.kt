/*
 * One course with its id, name and info, plus its materials, each a named video with a playing
 * flag.
 */
package com.seltarel.mathematics.beans

/**
 * 一套课程（broatcast）及其课时
 */
data class PlayDetailBean(
    var id: String,
    var name: String,
    var info: String,
    var materials: List<MaterialsBean>
) {
    data class MaterialsBean(
        var name: String,
        var url: String,//视频地址
        var checkPlay: Boolean//是否正在播放
    )
}
