/*
 * Main screen with four bottom tabs, switched by BaseActivity.selectTab inside one container, with
 * tab 0 shown on create. It makes no Api, so the inherited api property is never set here and
 * reading it would throw.
 */
package com.seltarel.mathematics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.seltarel.mathematics.activitys.BaseActivity
import com.seltarel.mathematics.fragments.HomeFragment
import com.seltarel.mathematics.fragments.MineFragment
import com.seltarel.mathematics.fragments.ResourceFragment
import com.seltarel.mathematics.fragments.ShareFragment
import com.seltarel.mathematics.net.Api
import kotlinx.android.synthetic.main.act_main_layout.*

/**
 * 底部四个标签：首页、资源、分享、我的。每个页面在第一次选中时创建。
 */
class MainActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }

    // Factories rather than fragments, indexed like the tab views: selectTab calls one only when
    // no fragment tagged "tab" plus that index exists yet.
    private val tabFragments = arrayOf<() -> Fragment>(
        { HomeFragment() }, { ResourceFragment() }, { ShareFragment() }, { MineFragment() }
    )

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        val tabs = arrayOf(homeTab, resourceTab, shareTab, mineTab)
        fun show(index: Int) = selectTab(R.id.mainContainer, tabs, index) { tabFragments[it]() }
        for (i in tabs.indices) {
            tabs[i].setOnClickListener { show(i) }
        }
        // Runs on every onCreate. After the activity is recreated, the fragment manager may
        // already hold the tagged fragments, and selectTab then shows them instead of creating new
        // ones.
        show(0)
    }

    override fun getLayoutId(): Int = R.layout.act_main_layout

    override fun onApiCreate(): Api? = null

    override fun getTitleView(): View? = null
}
