package com.seltarel.mathematics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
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

    private val tabFragments = arrayOf<() -> Fragment>(
        { HomeFragment() }, { ResourceFragment() }, { ShareFragment() }, { MineFragment() }
    )

    private lateinit var tabs: Array<TextView>

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        tabs = arrayOf(homeTab, resourceTab, shareTab, mineTab)
        for (i in tabs.indices) {
            tabs[i].setOnClickListener { selectTab(i) }
        }
        selectTab(0)
    }

    private fun selectTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        for (i in tabs.indices) {
            val fragment = supportFragmentManager.findFragmentByTag("tab$i")
            if (i == index) {
                if (fragment == null) transaction.add(R.id.mainContainer, tabFragments[i](), "tab$i")
                else transaction.show(fragment)
            } else if (fragment != null) {
                transaction.hide(fragment)
            }
            val color = if (i == index) R.color.sel_text_color else R.color.darkGray
            tabs[i].setTextColor(ContextCompat.getColor(this, color))
        }
        transaction.commitNow()
    }

    override fun getLayoutId(): Int = R.layout.act_main_layout

    override fun onApiCreate(): Api? = null

    override fun getTitleView(): View? = null
}
