/*
 * Settings screen whose only actions are going back and logging out; it loads no Api and gives
 * BaseActivity no title view. initClick wires both buttons once, during onBaseCreate.
 */
package com.seltarel.mathematics.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.seltarel.lib_base.utils.SPUtil
import com.seltarel.mathematics.MainActivity
import com.seltarel.mathematics.R
import com.seltarel.mathematics.net.Api
import com.seltarel.mathematics.utils.ActivityManager
import kotlinx.android.synthetic.main.act_setting_layout.*

class SettingActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }


    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initClick()
    }

    private fun initClick() {
        backClick.setOnClickListener {
            finish()
        }
        // Log out: clear the stored token, close all screens and restart at the main screen
        outClick.setOnClickListener {
            // Saves null under file name apptoken and key apptoken_key. Code that reads the token
            // must use the same two names to see it cleared.
            SPUtil.save(mContext, "apptoken", "apptoken_key", null)
            ActivityManager.exit()
            finish()
            // Started last, after exit() and finish(), so any closing they do has already been
            // requested before the new main screen opens.
            MainActivity.startActivity(mContext)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.act_setting_layout
    }

    override fun onApiCreate(): Api? {
        return null;
    }

    override fun getTitleView(): View? {
        return null;
    }


}
