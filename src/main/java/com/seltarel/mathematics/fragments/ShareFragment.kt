/*
 * Fragment with a template layout. It creates no Api and no title view, and it does nothing once
 * its view is created.
 */
package com.seltarel.mathematics.fragments

import android.os.Bundle
import android.view.View
import com.seltarel.mathematics.R
import com.seltarel.mathematics.net.Api

class ShareFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.frg_template_layout
    }

    override fun onApiCreate(): Api? {
        return null
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {

    }

    override fun getTitleView(): View? {
        return null
    }
}
