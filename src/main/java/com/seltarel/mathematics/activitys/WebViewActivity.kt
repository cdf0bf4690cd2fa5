/*
 * Shows a bundled article page in a WebView, chosen by the title passed in as an extra, and puts
 * that title in the top bar.
 */
package com.seltarel.mathematics.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.seltarel.mathematics.R
import com.seltarel.mathematics.net.Api
import com.seltarel.mathematics.net.MD5
import kotlinx.android.synthetic.main.act_webview_layout.*

/**
 * 图文文章：每个标题在 assets/article/ 下有一页，文件名是标题的 MD5。
 */
class WebViewActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context, title: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("TITLE", title)
            context.startActivity(intent)
        }

        /**
         * The file name depends on the exact title string, so any change to a title, even one
         * space, points to a different file.
         */
        fun pageUrl(title: String): String =
            "file:///android_asset/article/${MD5.encode(title, "MD5")}.html"
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        backClick.setOnClickListener { finish() }
        // A missing title becomes "", which is still hashed and loaded.
        val title = intent.getStringExtra("TITLE") ?: ""
        titleTv.text = title
        webView.loadUrl(pageUrl(title))
    }

    override fun getLayoutId(): Int = R.layout.act_webview_layout

    override fun onApiCreate(): Api? = null

    override fun getTitleView(): View? = topLayout
}
