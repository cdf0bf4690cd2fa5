/*
 * Shows a static payment protocol page from act_pay_protocol_layout, with a back button that
 * closes it. It loads no Api and passes its top layout to BaseActivity through getTitleView.
 */
package com.seltarel.mathematics.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.seltarel.mathematics.R
import com.seltarel.mathematics.net.Api
import kotlinx.android.synthetic.main.act_pay_protocol_layout.*

class PayProtocolActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, PayProtocolActivity::class.java))
        }
    }


    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initClick()
    }

    private fun initClick() {
        backClick.setOnClickListener {
            finish()
        }
    }

    override fun getTitleView(): View? {
        // The other screens here return null, but this one gives BaseActivity the view named
        // topConstraintLayout.
        return topConstraintLayout;
    }

    override fun getLayoutId(): Int {
        return R.layout.act_pay_protocol_layout
    }

    override fun onApiCreate(): Api? {
        return null;
    }
}
