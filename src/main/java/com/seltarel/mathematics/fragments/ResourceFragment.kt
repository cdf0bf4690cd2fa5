/*
 * Shows six grade-level resource cards in a vertical list. Tapping a card opens a dialog that
 * copies that card's extraction code to the clipboard and opens its share link in another app.
 * viewCreated calls initView to build the adapter before initData fills resourceList, because
 * initData calls notifyDataSetChanged on the lateinit adapter. The adapter is given resourceList
 * itself, so the later add calls are what it displays. A tapped position picks the link and code
 * at the same index from urlList and passWordList.
 */
package com.seltarel.mathematics.fragments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.seltarel.lib_base.utils.ToastUtil
import com.seltarel.mathematics.R
import com.seltarel.mathematics.beans.ResourceBean
import com.seltarel.mathematics.net.Api
import com.seltarel.mathematics.utils.RecyUtils
import com.seltarel.mathematics.utils.baserecycler.RecyclerAdapter
import com.seltarel.mathematics.utils.baserecycler.RecyclerViewHolder
import com.seltarel.mathematics.utils.dialog.PopUpDialog
import kotlinx.android.synthetic.main.frg_resource_layout.*
import kotlin.random.Random

class ResourceFragment : BaseFragment() {

    private var resourceList = arrayListOf<ResourceBean>()

    private lateinit var resourceAdapter: RecyclerAdapter<ResourceBean>

    /**
     * Extraction codes, indexed in step with resourceList and urlList. A tap reads the entry at
     * the tapped position, so this array needs at least as many entries as resourceList or the
     * click throws ArrayIndexOutOfBoundsException.
     */
    private val passWordList = arrayOf(
        "CODE_PLACEHOLDER_1",
        "CODE_PLACEHOLDER_2",
        "CODE_PLACEHOLDER_3",
        "CODE_PLACEHOLDER_4",
        "CODE_PLACEHOLDER_5",
        "CODE_PLACEHOLDER_6"
    )

    /**
     * Share links, one per card, in the same order as the cards added in initData.
     */
    private val urlList = arrayOf(
        "https://pan.baidu.com/s/SHARE_PLACEHOLDER_1",
        "https://pan.baidu.com/s/SHARE_PLACEHOLDER_2",
        "https://pan.baidu.com/s/SHARE_PLACEHOLDER_3",
        "https://pan.baidu.com/s/SHARE_PLACEHOLDER_4",
        "https://pan.baidu.com/s/SHARE_PLACEHOLDER_5",
        "https://pan.baidu.com/s/SHARE_PLACEHOLDER_6"
    )


    override fun getLayoutId(): Int {
        return R.layout.frg_resource_layout
    }

    override fun onApiCreate(): Api? {
        return null
    }

    override fun getTitleView(): View? {
        return null
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        initData()
    }

    private fun initData() {

        // The order of these additions sets each card's position: the first card, position 0,
        // opens urlList[0] with passWordList[0].
        resourceList.add(
            ResourceBean(
                R.drawable.resource_1,
                "一年级资源",
                "一年级的课程打包资源，包含课时练习，期中期末考卷等超多资源"
            )
        )
        resourceList.add(
            ResourceBean(
                R.drawable.resource_2,
                "二年级资源",
                "二年级的课程整合资源，包含课时练习，期中期末考卷等超多资源"
            )
        )
        resourceList.add(
            ResourceBean(
                R.drawable.resource_3,
                "三年级资源",
                "三年级的课程全部资源，包含教学视频，课时练习，考卷等超多资源"
            )
        )
        resourceList.add(
            ResourceBean(
                R.drawable.resource_4,
                "四年级资源",
                "四年级的课程打包资源，包含课时练习，期中期末考卷等超多资源"
            )
        )
        resourceList.add(
            ResourceBean(
                R.drawable.resource_5,
                "五年级资源",
                "五年级的课程全部资源，包含教学视频，课时练习，考卷等超多资源"
            )
        )
        resourceList.add(
            ResourceBean(
                R.drawable.resource_6,
                "六年级资源",
                "六年级的课程全部资源，包含教学视频，课时练习，考卷等超多资源"
            )
        )


        // One refresh after all six additions redraws the list once rather than once per item.
        resourceAdapter.notifyDataSetChanged()
    }

    private fun initView() {


        resourceAdapter = object : RecyclerAdapter<ResourceBean>(resourceList) {
            override fun bindData(holder: RecyclerViewHolder, item: ResourceBean, position: Int) {

                // Draws a new number from 0 to 4999 on every bind, so a row's shown count can
                // change when it scrolls away and is bound again.
                holder.setText(R.id.adapterNumber, "${Random.nextInt(5000)} 次下载")

                holder.setText(R.id.adapterTitle, item.title)

                holder.setText(R.id.adapterContent, item.content)

                val view = holder.findViewById<ImageView>(R.id.adapterImg)

                // CenterCrop runs before RoundedCorners(20), so the image is first cut to the
                // view's bounds and the corners are rounded on the edges that are actually
                // visible.
                Glide.with(mContext).load(item.img).apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        RoundedCorners(20)
                    )
                ).into(view)

            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_home_img_text
            }

        }

        RecyUtils.setRyLayoutManagerVer(recyclerView, mContext)

        recyclerView.adapter = resourceAdapter

        resourceAdapter.setOnItemClickListener(object : RecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {

                downLoad(urlList[position], passWordList[position])

            }

        })

    }


    /**
     * 下载资源
     */
    private fun downLoad(url: String, passWord: String) {

        val dialog = PopUpDialog.btmWrapLog(mContext, R.layout.popup_share, Gravity.CENTER)

        dialog.show()

        dialog.findViewById<TextView>(R.id.copyClick).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                ToastUtil.showShort(mContext, "提取码已复制到剪切板")

                val clipboardManager: ClipboardManager =
                    mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies passWord as plain text under the label "Label", replacing whatever the
                // clipboard held.
                val clipData = ClipData.newPlainText("Label", passWord)
                clipboardManager.setPrimaryClip(clipData)

                val uri = Uri.parse(url)

                // ACTION_VIEW with the link's URI lets the system choose an app that can open it;
                // startActivity throws ActivityNotFoundException if no app can.
                val intent = Intent(Intent.ACTION_VIEW, uri)

                startActivity(intent)

                dialog.dismiss()

            }

        })

    }


}
