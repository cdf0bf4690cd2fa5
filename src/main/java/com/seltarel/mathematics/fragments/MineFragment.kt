/*
 * Shows the user's profile and a menu of actions. viewCreated only wires the menu clicks, while
 * initData loads the profile from onResume, so it is fetched again each time the fragment resumes.
 * A profile field is written to its view only when the response carries a non-empty value. The
 * rate-app entry sends a market details intent through startPackageName, which catches any
 * failure.
 */
package com.seltarel.mathematics.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.seltarel.lib_base.funinterfaces.IBaseRequestImp
import com.seltarel.lib_base.utils.ToastUtil
import com.seltarel.mathematics.R
import com.seltarel.mathematics.activitys.EditMineDataActivity
import com.seltarel.mathematics.activitys.FeedBackActivity
import com.seltarel.mathematics.activitys.HistoryActivity
import com.seltarel.mathematics.activitys.SettingActivity
import com.seltarel.mathematics.activitys.VersionActivity
import com.seltarel.mathematics.beans.MineDataBean
import com.seltarel.mathematics.net.Api
import com.seltarel.mathematics.net.Urls
import com.seltarel.mathematics.utils.CacheUtils
import com.seltarel.mathematics.utils.baserecycler.GlideUtils
import kotlinx.android.synthetic.main.frg_mine_layout.*

class MineFragment : BaseFragment() {

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        initClick()
    }

    private fun initClick() {
        editClick.setOnClickListener {
            EditMineDataActivity.startActivity(mContext)
        }

        clearClick.setOnClickListener {
            // The clean-up result is not checked; the toast appears as soon as the call returns.
            CacheUtils.cleanInternalCache(mContext)
            ToastUtil.showShort(mContext, "清理成功")
        }

        historyClick.setOnClickListener {
            HistoryActivity.startActivity(mContext)
        }

        feedbackClick.setOnClickListener {
            FeedBackActivity.startActivity(mContext);

        }

        encourageClick.setOnClickListener {
            // Passes this app's own package id and an empty store package, so the system picks
            // which installed store handles the market link.
            startPackageName(mContext, "com.seltarel.mathematics", "")

        }

        aboutUsClick.setOnClickListener {
            VersionActivity.startActivity(mContext)
        }

        settingClick.setOnClickListener {
            SettingActivity.startActivity(mContext)
        }

    }

    private fun initData() {
        api.mineData(object : IBaseRequestImp<MineDataBean> {
            override fun onRequestSuccess(mineDataBean: MineDataBean?) {
                val userInfoBean = mineDataBean?.user_info
                // TextUtils.isEmpty is true for null, so a null bean, a null user_info or a
                // missing field skips the update and keeps what is on screen; the avatar path is
                // appended to Urls.IMG_HOST to form the image address.
                if (!TextUtils.isEmpty(userInfoBean?.avatar)) {
                    GlideUtils.loadCircleImage(
                        mineHeadImg,
                        "${Urls.IMG_HOST}${userInfoBean?.avatar}"
                    )
                }
                if (!TextUtils.isEmpty(userInfoBean?.nickname)) {
                    mineNameTv.text = userInfoBean?.nickname
                }
                if (!TextUtils.isEmpty(userInfoBean?.introduction)) {
                    mineInfoTv.text = userInfoBean?.introduction
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in viewCreated refreshes the profile every time the fragment
        // returns to the foreground.
        initData()
    }

    /**
     * @param appPkg    应用包名
     * @param marketPkg 应用商店包名 ,如果为""则由系统弹出应用商店列表供用户选择,否则调转到目标市场的应用详情界面
     */
    private fun startPackageName(context: Context, appPkg: String, marketPkg: String) {
        // Returns silently for an empty app package. With marketPkg empty no package is set and
        // the system resolves the market URI itself; otherwise the intent goes only to that store.
        try {
            if (TextUtils.isEmpty(appPkg)) return
            val uri: Uri = Uri.parse("market://details?id=$appPkg")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg)
            }
            // NEW_TASK lets the start succeed when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            // Any failure, such as ActivityNotFoundException when no app handles market URIs, is
            // only logged.
            e.printStackTrace()
        }
    }

    override fun onApiCreate(): Api? {
        // Returns an Api built on the fragment's context, whereas HomeFragment returns null.
        return Api(mContext)
    }

    override fun getLayoutId(): Int = R.layout.frg_mine_layout

    override fun getTitleView(): View? {
        return null
    }
}
