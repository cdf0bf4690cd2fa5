package com.seltarel.mathematics.activitys

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.seltarel.mathematics.R
import com.seltarel.mathematics.managers.AppStatusManager
import com.seltarel.mathematics.net.Api
import com.seltarel.mathematics.utils.ActivityManager

/**
 * Every screen: sets the layout, makes the Api that onApiCreate returns, pads a title view below
 * the status bar, and is known to ActivityManager and AppStatusManager.
 */
abstract class BaseActivity : FragmentActivity() {
    lateinit var mContext: Context
    /**
     * Set only when onApiCreate returns non-null; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var api: Api

    abstract fun getLayoutId(): Int

    abstract fun onApiCreate(): Api?

    abstract fun getTitleView(): View?

    abstract fun onBaseCreate(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before onApiCreate, because subclasses build Api(mContext) there.
        mContext = this
        // Layout first, since getTitleView and the synthetic views read from it.
        setContentView(getLayoutId())
        onApiCreate()?.let { api = it }
        getTitleView()?.let { padBelowStatusBar(it) }
        ActivityManager.add(this)
        // Last, so subclasses find the layout, api and title padding ready.
        onBaseCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // In onResume, not onCreate, so returning to a screen also makes it the current one.
        AppStatusManager.getInstance().setCurrentActivity(this)
    }

    /**
     * Shows tab index in containerId, making its fragment the first time it is chosen, hides the
     * other tabs' fragments and colours the chosen tab's text.
     */
    protected fun selectTab(containerId: Int, tabs: Array<TextView>, index: Int, create: (Int) -> Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        for (i in tabs.indices) {
            // Tags "tab0", "tab1" and so on also find the fragments restored after recreation.
            val fragment = supportFragmentManager.findFragmentByTag("tab$i")
            if (i == index) {
                if (fragment == null) transaction.add(containerId, create(i), "tab$i")
                else transaction.show(fragment)
            } else if (fragment != null) {
                transaction.hide(fragment)
            }
            val color = if (i == index) R.color.sel_text_color else R.color.darkGray
            tabs[i].setTextColor(ContextCompat.getColor(this, color))
        }
        // commitNow, so the change is done before the next tap looks fragments up by tag.
        transaction.commitNow()
    }

    override fun onDestroy() {
        ActivityManager.remove(this)
        super.onDestroy()
    }
}

/** Adds the status bar's height above a title bar. */
fun padBelowStatusBar(titleView: View) {
    val res = titleView.resources
    val id = res.getIdentifier("status_bar_height", "dimen", "android")
    // 0 when the platform dimen is not found, leaving the padding unchanged.
    val height = if (id > 0) res.getDimensionPixelSize(id) else 0
    // Adds to the existing top padding, so calling it twice pads twice.
    titleView.setPadding(titleView.paddingLeft, titleView.paddingTop + height, titleView.paddingRight, titleView.paddingBottom)
}
