/*
 * Shows a vertical list of history entries using the shared image-and-text row layout, with the
 * number label hidden. onBaseCreate builds the views first and then fills the list. The order
 * matters because initData calls notifyDataSetChanged on the adapter that initView creates, so
 * reversing them would touch the lateinit adapter before it is set. The entries are built locally
 * in initData, and onApiCreate supplies no Api.
 */
package com.seltarel.mathematics.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.seltarel.mathematics.R
import com.seltarel.mathematics.beans.HistoryBean
import com.seltarel.mathematics.net.Api
import com.seltarel.mathematics.utils.RecyUtils
import com.seltarel.mathematics.utils.baserecycler.RecyclerAdapter
import com.seltarel.mathematics.utils.baserecycler.RecyclerViewHolder
import kotlinx.android.synthetic.main.act_history_layout.*

class HistoryActivity : BaseActivity() {

    companion object {
        /**
         * Opens this screen with an explicit intent that carries no extras.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, HistoryActivity::class.java))
        }
    }

    // Assigned once in initView; any use before that throws UninitializedPropertyAccessException.
    private lateinit var historyAdapter: RecyclerAdapter<HistoryBean>;
    // Handed to the adapter when it is built; initData appends to it afterwards.
    private var historyList = ArrayList<HistoryBean>()


    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
    }

    private fun initView() {
        backClick.setOnClickListener {
            finish()
        }

        historyAdapter = object :
            RecyclerAdapter<HistoryBean>(historyList) {
            override fun bindData(holder: RecyclerViewHolder, item: HistoryBean, position: Int) {
                val adapterImg = holder.findViewById<ImageView>(R.id.adapterImg)
                // Glide applies the transforms in the order given: the image is first
                // center-cropped to the view, then its corners are rounded with a 10-pixel radius,
                // so the rounding follows the cropped bounds.
                Glide.with(mContext).load(item.img).apply(
                    RequestOptions()
                        .transform(
                            CenterCrop(),
                            RoundedCorners(10)
                        )
                ).into(adapterImg)
                val adapterNumber = holder.findViewById<TextView>(R.id.adapterNumber)
                // The row layout is shared with the article list screen, which fills this label
                // with a read count; here GONE hides it and collapses its space.
                adapterNumber.visibility = View.GONE;
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_home_img_text
            }
        }
        RecyUtils.setRyLayoutManagerVer(recyclerView, mContext);
        recyclerView.adapter = historyAdapter;
        historyAdapter.setOnItemClickListener(object : RecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
            }
        })
    }


    private fun initData() {
        // Five entries are added, each with the def_img drawable. bindData reads only img, so
        // every row shows that same image.
        historyList.add(
            HistoryBean(
                R.drawable.def_img,
                "",
                "",
                ""
            )
        )
        historyList.add(
            HistoryBean(
                R.drawable.def_img,
                "",
                "",
                ""
            )
        )
        historyList.add(
            HistoryBean(
                R.drawable.def_img,
                "",
                "",
                ""
            )
        )
        historyList.add(
            HistoryBean(
                R.drawable.def_img,
                "",
                "",
                ""
            )
        )
        historyList.add(
            HistoryBean(
                R.drawable.def_img,
                "",
                "",
                ""
            )
        )
        // Called once after all five adds, so the adapter redraws with the complete list.
        historyAdapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.act_history_layout
    }

    override fun onApiCreate(): Api? {
        return null;
    }

    override fun getTitleView(): View? {
        return null;
    }

}
