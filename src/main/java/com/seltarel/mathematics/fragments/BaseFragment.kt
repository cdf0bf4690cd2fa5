/*
 * mContext is set in onAttach, before any view exists, but api is set only in onViewCreated.
 * Subclasses can therefore use both from viewCreated on, but not earlier. A null from onApiCreate
 * leaves api unset, and reading it would then throw.
 */
package com.seltarel.mathematics.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.seltarel.mathematics.activitys.padBelowStatusBar
import com.seltarel.mathematics.net.Api

/**
 * Every tab and page: inflates the layout, makes the Api that onApiCreate returns and pads a title
 * view below the status bar before viewCreated.
 */
abstract class BaseFragment : Fragment() {
    lateinit var mContext: Context
    lateinit var api: Api

    abstract fun getLayoutId(): Int

    abstract fun onApiCreate(): Api?

    abstract fun getTitleView(): View?

    abstract fun viewCreated(view: View, savedInstanceState: Bundle?)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onApiCreate()?.let { api = it }
        getTitleView()?.let { padBelowStatusBar(it) }
        viewCreated(view, savedInstanceState)
    }
}
