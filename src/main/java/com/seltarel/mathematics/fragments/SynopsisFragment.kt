/*
 * Shows a course synopsis. After the view is created it sets a random learner count, then requests
 * play details for the stored broadcast id and fills in the title, description and lesson count
 * from the response.
 */
package com.seltarel.mathematics.fragments

import android.os.Bundle
import android.view.View
import com.seltarel.lib_base.funinterfaces.IBaseRequestImp
import com.seltarel.mathematics.R
import com.seltarel.mathematics.beans.PlayDetailBean
import com.seltarel.mathematics.net.Api
import kotlinx.android.synthetic.main.frg_synopsis_layout.*
import kotlin.random.Random

class SynopsisFragment() : BaseFragment() {

    /**
     * Stores the id in arguments, which Android restores when it recreates the fragment through
     * the no-argument constructor.
     */
    constructor(broatcastId: String) : this() {
        arguments = Bundle().apply { putString("broatcastId", broatcastId) }
    }

    /**
     * Reads the id on first use and throws if the fragment was created without one.
     */
    private val broId by lazy { requireArguments().getString("broatcastId")!! }

    override fun getLayoutId(): Int {
        return R.layout.frg_synopsis_layout
    }

    override fun onApiCreate(): Api? {
        return Api(mContext)
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        initView()

        initData()

    }

    private fun initData() {

        api.playDetail(
            broId,
            object : IBaseRequestImp<PlayDetailBean> {
                override fun onRequestSuccess(playDetailBean: PlayDetailBean) {

                    titleTv.text = playDetailBean.name

                    titleSynopsisTv.text = playDetailBean.info

                    // The lesson count comes from the size of materials; for example, 12 materials
                    // gives 共12节课.
                    sizeTv.text = "共${playDetailBean.materials.size}节课"

                }
            })


    }

    /**
     * Random.nextInt(2000) gives a value from 0 to 1999, drawn again each time the view is
     * created.
     */
    private fun initView() {

        /**
         * 设置学习人数
         */
        numberTv.text = "${Random.nextInt(2000)}人已学习"

    }

    override fun getTitleView(): View? {
        return null
    }


}
