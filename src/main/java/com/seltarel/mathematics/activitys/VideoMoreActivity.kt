/*
 * Fills and shows a grid of twelve cards, each with a drawable loaded through Glide with center
 * crop and rounded corners, a title, and a random learner count. onBaseCreate runs initView before
 * initData, so the adapter exists by the time the list is filled. The adapter is built around
 * moreList itself, so adding items to that list and then calling notifyDataSetChanged is what
 * makes the cards appear. Other screens open it through the companion's startActivity.
 */
package com.seltarel.mathematics.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.seltarel.mathematics.R
import com.seltarel.mathematics.beans.MoreBean
import com.seltarel.mathematics.net.Api
import com.seltarel.mathematics.utils.RecyUtils
import com.seltarel.mathematics.utils.baserecycler.RecyclerAdapter
import com.seltarel.mathematics.utils.baserecycler.RecyclerViewHolder

import kotlin.random.Random

class VideoMoreActivity : BaseActivity() {
    /**
     * Backing list shared with moreAdapter; it is filled only in initData, after the adapter is
     * attached.
     */
    private val moreList = ArrayList<MoreBean>()
    private lateinit var moreAdapter: RecyclerAdapter<MoreBean>

    override fun getLayoutId(): Int = R.layout.act_more_layout

    override fun getTitleView(): View? {
        return null
    }

    override fun onApiCreate(): Api? {
        return null
    }

    /**
     * The order matters: initData calls notifyDataSetChanged on the lateinit moreAdapter, which
     * would throw if initView had not assigned it yet.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
    }

    private fun initData() {
        moreList.add(MoreBean(R.drawable.yinianji_up, "一年级上册", "", ""))
        moreList.add(MoreBean(R.drawable.yinianji_down, "一年级下册", "", ""))
        moreList.add(MoreBean(R.drawable.ernianji_up, "二年级上册", "", ""))
        moreList.add(MoreBean(R.drawable.ernianji_down, "二年级下册", "", ""))
        moreList.add(MoreBean(R.drawable.sannianji_up, "三年级上册", "", ""))
        moreList.add(MoreBean(R.drawable.sannianji_down, "三年级下册", "", ""))
        moreList.add(MoreBean(R.drawable.sinianji_up, "四年级上册", "", ""))
        moreList.add(MoreBean(R.drawable.sinianji_down, "四年级下册", "", ""))
        moreList.add(MoreBean(R.drawable.wunianji_up, "五年级上册", "", ""))
        moreList.add(MoreBean(R.drawable.wunianji_down, "五年级下册", "", ""))
        moreList.add(MoreBean(R.drawable.liunianji_up, "六年级上册", "", ""))
        moreList.add(MoreBean(R.drawable.liunianji_down, "六年级下册", "", ""))
        // The RecyclerView already holds the adapter when the twelve items are added, so it must
        // be told the data changed to draw them.
        moreAdapter.notifyDataSetChanged()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.backClick).setOnClickListener { finish() }
        moreAdapter = object : RecyclerAdapter<MoreBean>(moreList) {
            override fun bindData(holder: RecyclerViewHolder, item: MoreBean, position: Int) {
                val view = holder.findViewById<ImageView>(R.id.adapterImg)
                Glide.with(mContext).load(item.img)
                        .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(10))).into(view)
                holder.setText(R.id.adapterTitle, item.title)
                // The count is drawn fresh on every bind, from 0 to 9999, so a card shows a
                // different number when it scrolls back into view.
                holder.setText(R.id.adapterNumber, "${Random.nextInt(10000)} 人学过")
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_home_video
            }
        }
        // Passes a span count of 2 for this RecyclerView before the adapter is attached.
        RecyUtils.setRyLaSpanCount(findViewById<RecyclerView>(R.id.recyclerView), mContext, 2)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = moreAdapter
        moreAdapter.setOnItemClickListener { _, _ -> }
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, VideoMoreActivity::class.java))
        }
    }
}
