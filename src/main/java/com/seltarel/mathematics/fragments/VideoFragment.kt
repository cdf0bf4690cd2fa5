/*
 * Lists the lessons of a broadcast and plays the tapped one in the host activity's video player.
 * initView builds the adapter over videoTeachingBeans, and then initData requests play details and
 * appends the returned materials to that same list. Each item's checkPlay flag marks the lesson
 * being played. The response handler clears all flags, and a tap clears them again and sets only
 * the tapped one, which bindData shows in a highlight color.
 */
package com.seltarel.mathematics.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.seltarel.lib_base.funinterfaces.IBaseRequestImp
import com.seltarel.mathematics.R
import com.seltarel.mathematics.beans.PlayDetailBean
import com.seltarel.mathematics.net.Api
import com.seltarel.mathematics.utils.RecyUtils
import com.seltarel.mathematics.utils.baserecycler.RecyclerAdapter
import com.seltarel.mathematics.utils.baserecycler.RecyclerViewHolder
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import kotlinx.android.synthetic.main.frg_video_layout.*

class VideoFragment() : BaseFragment() {

    // Keeps the broadcast id in arguments so that a recreated fragment still has it.
    constructor(broatcastId: String) : this() {
        arguments = Bundle().apply { putString("broatcastId", broatcastId) }
    }

    // Throws on first use if no id was stored.
    private val broatId by lazy { requireArguments().getString("broatcastId")!! }

    private val videoTeachingBeans = arrayListOf<PlayDetailBean.MaterialsBean>()

    private lateinit var playAdapter: RecyclerAdapter<PlayDetailBean.MaterialsBean>

    override fun getLayoutId(): Int {
        return R.layout.frg_video_layout
    }

    override fun onApiCreate(): Api? {
        return Api(mContext)
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {

        initView()
        initData()

    }

    private fun initData() {

        api.playDetail(broatId, object : IBaseRequestImp<PlayDetailBean> {
            override fun onRequestSuccess(playDetailBean: PlayDetailBean) {

                // Appends to the list the adapter already holds, so entries from any earlier
                // response stay in place.
                videoTeachingBeans.addAll(playDetailBean.materials)

                // Clears every flag so no lesson starts out highlighted.
                for (i in videoTeachingBeans.indices) {
                    videoTeachingBeans[i].checkPlay = false
                }

                playAdapter.notifyDataSetChanged()

            }
        })

    }

    private fun initView() {

        playAdapter = object : RecyclerAdapter<PlayDetailBean.MaterialsBean>(videoTeachingBeans) {
            override fun bindData(
                holder: RecyclerViewHolder,
                item: PlayDetailBean.MaterialsBean,
                position: Int
            ) {

                val view = holder.findViewById<TextView>(R.id.adapterContent)

                // Numbers the rows from 1; for example, position 0 with the name Intro shows "1.
                // Intro".
                view.text = "${position + 1}. ${item.name}"

                if (item.checkPlay) {
                    view.setTextColor(ContextCompat.getColor(mContext, R.color.sel_text_color))
                } else {
                    view.setTextColor(ContextCompat.getColor(mContext, R.color.darkGray))
                }


            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.video_adapter
            }

        }

        RecyUtils.setRyLayoutManagerVer(playRecyclerview, mContext)

        playRecyclerview.adapter = playAdapter

        playAdapter.setOnItemClickListener(object : RecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {

                // A single pass clears all flags and sets the tapped one, leaving exactly one item
                // flagged. For example, tapping position 2 of 4 leaves only index 2 set to true.
                for (i in videoTeachingBeans.indices) {
                    videoTeachingBeans[i].checkPlay = false

                    if (i == position) {
                        videoTeachingBeans[position].checkPlay = true
                    }
                }

                playAdapter.notifyDataSetChanged()


                // The player is in the host activity's layout, not this fragment's. If the
                // fragment is detached or the view is missing, the safe calls skip playback.
                val vedioPlay =
                    activity?.findViewById<StandardGSYVideoPlayer>(R.id.vedioPlay)

                vedioPlay?.setUp(videoTeachingBeans[position].url, true, null)

                vedioPlay?.startPlayLogic()


            }

        })

    }

    override fun getTitleView(): View? {
        return null
    }


}
