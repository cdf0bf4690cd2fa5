/*
 * Login screen for phone number and password. A successful toLogin stores the token and the user,
 * opens MainActivity and closes this screen. A failure leaves the screen as it is.
 */
package com.seltarel.mathematics.activitys.login

import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.seltarel.lib_base.funinterfaces.IBaseRequestImp
import com.seltarel.lib_base.utils.SPUtil
import com.seltarel.lib_base.utils.ToastUtil
import com.seltarel.mathematics.MainActivity
import com.seltarel.mathematics.R
import com.seltarel.mathematics.activitys.BaseActivity
import com.seltarel.mathematics.beans.LoginBean
import com.seltarel.mathematics.net.Api
import kotlinx.android.synthetic.main.act_login_layout.*

/**
 * 手机号密码登录；成功后保存 token 和用户，进入首页
 */
class LoginActivity : BaseActivity() {

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        loginClick.setOnClickListener {
            val phone = phoneEt.text.toString().trim()
            val password = passwordEt.text.toString().trim()
            // Both fields are trimmed before the check, so a password of only spaces counts as
            // empty.
            if (phone.isEmpty() || password.isEmpty()) {
                ToastUtil.showShort(mContext, "请输入手机号和密码")
                return@setOnClickListener
            }
            api.toLogin(phone, password, object : IBaseRequestImp<LoginBean> {
                override fun onRequestSuccess(t: LoginBean) {
                    // Saved under the same file and key that Request.newRequest reads, so every
                    // later request carries this token in its header.
                    SPUtil.save(mContext, "apptoken", "apptoken_key", t.token)
                    // The user is kept as Gson JSON text under the MEMBER file.
                    SPUtil.save(mContext, "MEMBER", "MEMBER_KEY", Gson().toJson(t.user))
                    MainActivity.startActivity(mContext)
                    // Finishing after MainActivity starts removes login from the back stack, so
                    // Back does not return to it.
                    finish()
                }
            })
        }
    }

    override fun getLayoutId(): Int = R.layout.act_login_layout

    override fun onApiCreate(): Api? = Api(mContext)

    override fun getTitleView(): View? = null
}
