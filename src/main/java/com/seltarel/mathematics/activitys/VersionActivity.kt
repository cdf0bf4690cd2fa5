/*
 * Shows the app's label and installed version name, both read from the package manager; it makes
 * no request.
 */
package com.seltarel.mathematics.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.seltarel.mathematics.R
import com.seltarel.mathematics.net.Api
import kotlinx.android.synthetic.main.act_version_layout.*

/**
 * 关于我们：应用名和版本号
 */
class VersionActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, VersionActivity::class.java))
        }
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        backClick.setOnClickListener { finish() }
        appNameTv.text = applicationInfo.loadLabel(packageManager)
        // Flags 0 ask only for basic package info, which includes versionName. For example,
        // versionName 1.2 is shown as "版本 1.2".
        versionTv.text = "版本 ${packageManager.getPackageInfo(packageName, 0).versionName}"
    }

    override fun getLayoutId(): Int = R.layout.act_version_layout

    override fun onApiCreate(): Api? = null

    override fun getTitleView(): View? = topLayout
}
