/*
 * Shows a scrollable list of twelve maths articles built from three parallel local arrays, with
 * the screen title taken from the TYPE extra. startActivity writes that extra. initView reads it
 * and builds the adapter, and initData then zips the arrays into MoreBean rows and refreshes the
 * adapter. Tapping a row opens WebViewActivity with that row's title.
 */
package com.seltarel.mathematics.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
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
import kotlinx.android.synthetic.main.act_more_layout.*
import kotlin.random.Random

class ImgTextMoreActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context, type: String) {
            val intent = Intent(context, ImgTextMoreActivity::class.java)
            // The key must match the one initView reads with getStringExtra, or the title stays
            // unset.
            intent.putExtra("TYPE", type);
            context.startActivity(intent)
        }
    }

    private lateinit var moreAdapter: RecyclerAdapter<MoreBean>;
    private var moreList = ArrayList<MoreBean>()
    /**
     * Read by position alongside divTitleList and divContentList, so all three must keep the same
     * length and order; entry i of each array belongs to the same article.
     */
    private val imgList = arrayOf(
        R.drawable.resource_1,
        R.drawable.resource_2,
        R.drawable.resource_3,
        R.drawable.resource_4,
        R.drawable.resource_5,
        R.drawable.resource_6,
        R.drawable.resource_15,
        R.drawable.resource_16,
        R.drawable.resource_17,
        R.drawable.resource_18,
        R.drawable.resource_19,
        R.drawable.resource_20
    )
    private val divTitleList = arrayOf(
        "小学数学17个“重点知识”精编！太重要了！",
        "小学数学知识点 —— 割补、拼接、截割",
        "小学数学知识点：行程问题",
        "小学数学1_6年级知识薄弱点应对方法汇总",
        "小学数学1-6年级口算能力训练（可打印）",
        "小学数学基础知识整理 （1—6年级）",
        "小学数学期末复习知识要点",
        "小学数学学习方法和5个小技巧！值得收藏！",
        "小学数学1-6年级高频知识点，赶紧收了！",
        "小学数学天天练_全年级覆盖_2021.5.20",
        "小学数学1-6年级重要知识点汇总！看2遍，绝对有用",
        "【学科指导】小学数学这样学！"
    );
    private val divContentList = arrayOf(
        "1.分数与百分数比较.2.四则运算关系...",
        "在数学中，把图形的某个部分割下，补到某一个新的位置...，",
        "行程问题可以大概分为简单问题、相遇问题、时钟问题等...",
        "开始学习数学开始，就是一个征服难题的过程，每一个年级都有每一个年级需要解决的薄弱环节...",
        "看图列算式练习，是小学低年级学生学习数学最重要的数学题练习方法...",
        "小学一年级.初步认识加减法。学会基础加减...",
        "为了帮助大家更好地进行期末复习，特意整理了小学数学各年级的期末复习知识要点...",
        "小学数学的知识虽然是一些基础性内容，但是对于孩子来说还是有难度的...",
        "寻找到一定的规律，化繁为简，那么学生一定能够增强学习数学的信心...",
        "学习数学，用数学的眼光观察世界，用数学的语言阐述世界。老师为大家整理了1-6年级小学数学知识点",
        "（1）笔算两位数加法，要记三条 1.相同数位对齐 2.从个位加起...",
        "针对学习中家长和孩子遇到的实际情况，青岛市教育科学研究院组织一线骨干教师给出了这套《学科指导》..."
    );


    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView();
        initData();
    }

    private fun initData() {
        // The loop runs over the title indices, so twelve titles give rows 0 to 11. A shorter
        // imgList or divContentList would throw ArrayIndexOutOfBoundsException, and extra items in
        // a longer one are never used.
        for (i in divTitleList.indices) {
            moreList.add(MoreBean(imgList[i], divTitleList[i], divContentList[i], ""))
        }
        // Must run after initView, because moreAdapter is lateinit and only assigned there.
        moreAdapter.notifyDataSetChanged()
    }


    private fun initView() {
        backClick.setOnClickListener {
            finish()
        }

        // getStringExtra returns null if the screen was started without the TYPE extra.
        titleTv.text = intent.getStringExtra("TYPE");

        moreAdapter = object : RecyclerAdapter<MoreBean>(moreList) {
            override fun bindData(holder: RecyclerViewHolder, item: MoreBean, position: Int) {
                val adapterImg = holder.findViewById<ImageView>(R.id.adapterImg)
                // Center-crop runs first and the 10-pixel rounded corners second, so the rounding
                // fits the cropped image.
                Glide.with(mContext).load(item.img).apply(
                    RequestOptions()
                        .transform(
                            CenterCrop(),
                            RoundedCorners(10)
                        )
                ).into(adapterImg)
                holder.setText(R.id.adapterTitle, item.title);
                holder.setText(R.id.adapterContent, item.content);
                // A fresh count from 0 to 9999 is drawn every time the row is bound. The same row
                // can therefore show a different number after it scrolls out of view and back, for
                // example 4821 one time and 137 the next.
                holder.setText(R.id.adapterNumber, "${Random.nextInt(10000)} 次阅读");
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_home_img_text
            }
        }
        RecyUtils.setRyLayoutManagerVer(recyclerView, mContext);
        recyclerView.adapter = moreAdapter;
        moreAdapter.setOnItemClickListener(object : RecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Finds the tapped row's title by indexing moreList with the click position and
                // passes it to WebViewActivity.
                WebViewActivity.startActivity(mContext, moreList[position].title);
            }
        })

    }


    override fun getLayoutId(): Int {
        return R.layout.act_more_layout
    }

    override fun onApiCreate(): Api? {
        return null;
    }

    override fun getTitleView(): View? {
        return null;
    }

}
