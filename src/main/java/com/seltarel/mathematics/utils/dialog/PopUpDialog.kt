/*
 * Builds, without showing it, a dialog with no title that sizes itself to its content and sits
 * where gravity places it.
 */
package com.seltarel.mathematics.utils.dialog

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.view.Window

object PopUpDialog {
    /** 内容宽高自适应的对话框，按 gravity 放置 */
    fun btmWrapLog(context: Context, layoutId: Int, gravity: Int): Dialog {
        val dialog = Dialog(context)
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layoutId)
        dialog.window?.setGravity(gravity)
        dialog.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return dialog
    }
}
