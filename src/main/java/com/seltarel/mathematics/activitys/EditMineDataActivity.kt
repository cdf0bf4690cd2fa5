/*
 * Screen for editing the user's nickname and introduction. On create it loads the current profile
 * into the two fields. Save checks the input, posts both values and closes the screen on success.
 * Its own Api comes from onApiCreate, which BaseActivity calls after setting mContext and before
 * onBaseCreate, so api is ready there.
 */
package com.seltarel.mathematics.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.seltarel.lib_base.funinterfaces.IBaseRequestImp
import com.seltarel.lib_base.net.BaseBack
import com.seltarel.lib_base.utils.ToastUtil
import com.seltarel.mathematics.R
import com.seltarel.mathematics.beans.MineDataBean
import com.seltarel.mathematics.net.Api
import kotlinx.android.synthetic.main.act_edit_mine_layout.*
import java.util.TreeMap

/**
 * 编辑昵称和简介
 */
class EditMineDataActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, EditMineDataActivity::class.java))
        }
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        backClick.setOnClickListener { finish() }
        api.mineData(object : IBaseRequestImp<MineDataBean> {
            // Null-safe at every step, so a missing user_info leaves both fields empty instead of
            // crashing.
            override fun onRequestSuccess(t: MineDataBean?) {
                nicknameEt.setText(t?.user_info?.nickname)
                introductionEt.setText(t?.user_info?.introduction)
            }
        })
        saveClick.setOnClickListener {
            val nickname = nicknameEt.text.toString().trim()
            // Only the nickname is required. An empty introduction is still sent, as an empty
            // string.
            if (nickname.isEmpty()) {
                ToastUtil.showShort(mContext, "请输入昵称")
                return@setOnClickListener
            }
            val map = TreeMap<String, Any>()
            map["nickname"] = nickname
            map["introduction"] = introductionEt.text.toString().trim()
            // The screen closes only on success. On failure it stays open and keeps the typed
            // text.
            api.editMineData(map, object : IBaseRequestImp<BaseBack> {
                override fun onRequestSuccess(t: BaseBack?) {
                    ToastUtil.showShort(mContext, "保存成功")
                    finish()
                }
            })
        }
    }

    override fun getLayoutId(): Int = R.layout.act_edit_mine_layout

    override fun onApiCreate(): Api? = Api(mContext)

    override fun getTitleView(): View? = topLayout
}
