/*
 * Builds a home screen entirely from local resources: a top banner of two drawables, a two-column
 * grid of six video entries and a vertical list of eight picture-and-text entries. viewCreated
 * runs initView, initData and initClick in that order. initView creates both adapters over
 * videoList and imgTextList and wires item taps. initData then appends the entries and refreshes
 * each adapter, and initClick binds the two "more" buttons. Taps open VideoActivity or
 * WebViewActivity with values read from the tapped position of those same lists.
 */
package com.seltarel.mathematics.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.seltarel.mathematics.R
import com.seltarel.mathematics.activitys.ImgTextMoreActivity
import com.seltarel.mathematics.activitys.VideoActivity
import com.seltarel.mathematics.activitys.VideoMoreActivity
import com.seltarel.mathematics.activitys.WebViewActivity
import com.seltarel.mathematics.beans.HomeBean
import com.seltarel.mathematics.beans.XBannerDataBean
import com.seltarel.mathematics.net.Api
import com.seltarel.mathematics.utils.RecyUtils
import com.seltarel.mathematics.utils.baserecycler.RecyclerAdapter
import com.seltarel.mathematics.utils.baserecycler.RecyclerViewHolder
import kotlinx.android.synthetic.main.frg_home_layout.*

import kotlin.random.Random

class HomeFragment : BaseFragment() {
    private lateinit var videoAdapter: RecyclerAdapter<HomeBean>
    private var videoList: ArrayList<HomeBean> = arrayListOf()

    private lateinit var imgTextAdapter: RecyclerAdapter<HomeBean>
    private var imgTextList: ArrayList<HomeBean> = arrayListOf()

    /**
     * Holds one bean per banner drawable, built in initView in the same order as bannerImgList, so
     * banner position n corresponds to bannerImgList[n].
     */
    private val xBannerDataBeans: ArrayList<XBannerDataBean> = arrayListOf()

    private val bannerImgList = arrayOf(
        /**顶部轮播图*/
        R.drawable.home_banner_1_1,
        R.drawable.home_banner_2
    )
    private val imgList = arrayOf(
        /**图片列表*/
        R.drawable.resource_7, R.drawable.resource_8, R.drawable.resource_9,
        R.drawable.resource_10, R.drawable.resource_11, R.drawable.resource_12,
        R.drawable.resource_13, R.drawable.resource_14
    )
    private val divTitleList = arrayOf(
        "小学数学17个“重点知识”精编！太重要了！",
        "小学数学知识点 —— 割补、拼接、截割",
        "小学数学知识点：行程问题",
        "小学数学1_6年级知识薄弱点应对方法汇总",
        "小学数学1-6年级口算能力训练（可打印）",
        "小学数学基础知识整理 （1——6年级）",
        "小学数学期末复习知识要点",
        "小学数学学习方法和5个小技巧！值得收藏！"
    )
    private val divContentList = arrayOf(
        "1.分数与百分数比较.2.四则运算关系...",
        "在数学中，把图形的某个部分割下，补到某一个新的位置...，",
        "行程问题可以大概分为简单问题、相遇问题、时钟问题等...",
        "开始学习数学开始，就是一个征服难题的过程，每一个年级都有每一个年级需要解决的薄弱环节...",
        "看图列算式练习，是小学低年级学生学习数学最重要的数学题练习方法...",
        "小学一年级.初步认识加减法。学会基础加减...",
        "为了帮助大家更好地进行期末复习，特意整理了小学数学各年级的期末复习知识要点...",
        "小学数学的知识虽然是一些基础性内容，但是对于孩子来说还是有难度的..."
    )

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        // The order matters because initView assigns the lateinit adapters that initData notifies;
        // swapping them would throw UninitializedPropertyAccessException.
        initView()
        initData()
        initClick()
    }

    private fun initView() {
        videoAdapter = object : RecyclerAdapter<HomeBean>(videoList) {
            override fun bindData(holder: RecyclerViewHolder, item: HomeBean, position: Int) {
                val view = holder.findViewById<ImageView>(R.id.adapterImg)
                // CenterCrop runs before RoundedCorners(10), so the image is first cropped to fill
                // the view and then given a 10-pixel corner radius; reversing them would crop the
                // rounded corners away.
                Glide.with(mContext)
                    .load(item.img)
                    .apply(
                        RequestOptions()
                            .transform(CenterCrop(), RoundedCorners(10))
                    )
                    .into(view)
                holder.setText(R.id.adapterTitle, item.title)
                // Random.nextInt(10000) gives a new value in 0..9999 on every bind, so the count
                // shown for a card changes whenever its row is rebound while scrolling.
                holder.setText(R.id.adapterNumber, "${Random.nextInt(10000)} 人学过")
            }

            override fun getLayoutIdType(viewType: Int): Int =
                R.layout.adapter_home_video

        }
        //视频列表
        RecyUtils.setRyLaSpanCount(videoRecyclerView, mContext, 2)
        videoRecyclerView.adapter = videoAdapter
        videoAdapter.setOnItemClickListener(object : RecyclerAdapter.OnItemClickListener {
            // position is used directly as an index into videoList; VideoActivity receives the
            // entry's content value and the fixed string "0".
            override fun onItemClick(view: View?, position: Int) {
                /**打开视频*/
                VideoActivity.startActivity(mContext, videoList[position].content, "0")
            }

        })

        imgTextAdapter = object : RecyclerAdapter<HomeBean>(imgTextList) {
            override fun bindData(holder: RecyclerViewHolder, item: HomeBean, position: Int) {
                val view = holder.findViewById<ImageView>(R.id.adapterImg)
                holder.setText(R.id.adapterTitle, item.title)
                holder.setText(R.id.adapterContent, item.content)
                Glide.with(mContext)
                    .load(item.img)
                    .apply(
                        RequestOptions()
                            .transform(CenterCrop(), RoundedCorners(10))
                    )
                    .into(view)
                // This count comes from the same per-bind random value as the video cards and is
                // shown as a read count.
                holder.setText(R.id.adapterNumber, "${Random.nextInt(10000)} 次阅读")
            }

            override fun getLayoutIdType(viewType: Int): Int =
                R.layout.adapter_home_img_text

        }
        //图文列表
        RecyUtils.setRyLayoutManagerVer(imgTextRecyclerView, mContext)
        imgTextRecyclerView.adapter = imgTextAdapter
        imgTextAdapter.setOnItemClickListener(object : RecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Only the tapped entry's title is passed on; its image and content are not.
                WebViewActivity.startActivity(mContext, imgTextList[position].title)
            }
        })

        //轮播
        for (img in bannerImgList) {
            // One bean is added per drawable, and only its img is set.
            val bean = XBannerDataBean()
            bean.img = img
            xBannerDataBeans.add(bean)
        }
        xBanner.setBannerData(R.layout.xbanner_item_layout, xBannerDataBeans)
        // The callback ignores model and looks the drawable up by position, which stays correct
        // only while xBannerDataBeans and bannerImgList share order and length; for example,
        // position 1 shows home_banner_2.
        xBanner.loadImage { banner, model, view, position ->
            view.findViewById<ImageView>(R.id.itemImg)
                .setImageResource(bannerImgList[position])
        }
    }

    /**
     * Adds six fixed video entries, one per grade drawable, each with a numeric string as its
     * third value, and notifies the adapter once after all six are added.
     */
    private fun initData() {
        //视频列表
        videoList.add(
            HomeBean(
                R.drawable.yinianji_up,
                "小学一年级上册", "499"
            )
        )
        videoList.add(
            HomeBean(
                R.drawable.ernianji_up,
                "小学二年级上册", "501"
            )
        )
        videoList.add(
            HomeBean(
                R.drawable.sannianji_up,
                "小学三年级上册", "503"
            )
        )
        videoList.add(
            HomeBean(
                R.drawable.sinianji_up,
                "小学四年级上册", "505"
            )
        )
        videoList.add(
            HomeBean(
                R.drawable.wunianji_up,
                "小学五年级上册", "507"
            )
        )
        videoList.add(
            HomeBean(
                R.drawable.liunianji_up,
                "小学六年级上册", "509"
            )
        )
        videoAdapter.notifyDataSetChanged()

        //图文列表
        for (x in divTitleList.indices) {
            imgTextList.add(
                HomeBean(
                    imgList[x],
                    divTitleList[x],
                    divContentList[x]
                )
            )
        }
        // One full refresh after the loop covers all eight entries.
        imgTextAdapter.notifyDataSetChanged()
    }

    private fun initClick() {
        // The picture-and-text "more" entry passes a fixed title string, while the video one
        // passes only the context.
        videoMoreClick.setOnClickListener {
            VideoMoreActivity.startActivity(mContext)
        }
        imgTextMoreClick.setOnClickListener {
            ImgTextMoreActivity.startActivity(mContext, "图文教程")
        }
    }

    /**
     * Returns no Api, since nothing on this screen makes a request.
     */
    override fun onApiCreate(): Api? {
        return null
    }


    override fun getLayoutId(): Int = R.layout.frg_home_layout

    override fun getTitleView(): View? {
        return null
    }
}
