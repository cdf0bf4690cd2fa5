/*
 * Turns the typed feedback into a prepared mail message for a mail app to send. Nothing goes to
 * the app's server, so no Api is made. Empty or blank text is stopped with a toast.
 */
package com.seltarel.mathematics.activitys

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.seltarel.lib_base.utils.ToastUtil
import com.seltarel.mathematics.R
import com.seltarel.mathematics.net.Api
import kotlinx.android.synthetic.main.act_feedback_layout.*

/**
 * 意见反馈：用邮件应用发到反馈邮箱
 */
class FeedBackActivity : BaseActivity() {

    companion object {
        const val FEEDBACK_MAIL = "feedback@mathapp.example"

        fun startActivity(context: Context) {
            context.startActivity(Intent(context, FeedBackActivity::class.java))
        }
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        backClick.setOnClickListener { finish() }
        submitClick.setOnClickListener {
            val text = feedbackEt.text.toString().trim()
            if (text.isEmpty()) {
                ToastUtil.showShort(mContext, "请输入反馈内容")
                return@setOnClickListener
            }
            // ACTION_SENDTO with a mailto: URI lets only mail apps answer. The subject and the
            // trimmed text travel as extras for that app to fill in.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$FEEDBACK_MAIL"))
            intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈")
            intent.putExtra(Intent.EXTRA_TEXT, text)
            startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.act_feedback_layout

    override fun onApiCreate(): Api? = null

    override fun getTitleView(): View? = topLayout
}
