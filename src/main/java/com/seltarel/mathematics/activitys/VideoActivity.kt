/*
 * Course screen with the player above two tabs, catalog and synopsis, switched by selectTab in one
 * container. The course id and the starting tab arrive as the "ID" and "TAB" extras that
 * startActivity sets.
 */
package com.seltarel.mathematics.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.seltarel.mathematics.R
import com.seltarel.mathematics.fragments.SynopsisFragment
import com.seltarel.mathematics.fragments.VideoFragment
import com.seltarel.mathematics.net.Api
import kotlinx.android.synthetic.main.act_video_layout.*

/**
 * 播放器在上，下面两个标签：目录（课时列表）和简介。
 */
class VideoActivity : BaseActivity() {

    companion object {
        /**
         * @param tab "0" 先显示目录，"1" 先显示简介
         */
        fun startActivity(context: Context, broatcastId: String, tab: String) {
            val intent = Intent(context, VideoActivity::class.java)
            intent.putExtra("ID", broatcastId)
            intent.putExtra("TAB", tab)
            context.startActivity(intent)
        }
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        // A missing id becomes an empty string, which both fragments receive unchanged.
        val id = intent.getStringExtra("ID") ?: ""
        val tabs = arrayOf(catalogTab, synopsisTab)
        // Index 0 builds the catalog fragment and index 1 the synopsis. Each gets the same course
        // id and is built only on its first selection.
        fun show(index: Int) = selectTab(R.id.videoContainer, tabs, index) {
            if (it == 0) VideoFragment(id) else SynopsisFragment(id)
        }
        for (i in tabs.indices) tabs[i].setOnClickListener { show(i) }
        // Only "1" opens the synopsis first; any other value, or none, opens the catalog.
        show(if (intent.getStringExtra("TAB") == "1") 1 else 0)
    }

    override fun getLayoutId(): Int = R.layout.act_video_layout

    override fun onApiCreate(): Api? = null

    override fun getTitleView(): View? = null
}
