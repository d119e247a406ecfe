/*
 * Shows a full-screen popup whose visible content sits at the bottom, with an optional title, a
 * list of strings and a cancel button. The constructor inflates and wires the views first, then
 * fills the list, so every lateinit field is set before any public method runs. show() attaches
 * the window to the host Activity's decor view. Tapping the backdrop, tapping the cancel button or
 * tapping an item all close the window, and each close reaches onDismissListener through the
 * window's own dismiss listener.
 */
package com.ralrolix.saas.saasmerchant.order

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.ralrolix.merchant.R
import com.ralrolix.saas.saasmerchant.products.view.DropDownPopupWindow

/**
 * 底部弹出菜单
 */
class BottomPopupMenu(
        private val context: Context,
        private val title: String?,
        private val dataList: Array<String>,
        val onListItemClickListener: (View, Int) -> Unit,
        val onDismissListener: () -> Unit) {

    /**
     * Assigned only inside initView(), so reading these before init has run would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPopupWindow: DropDownPopupWindow
    private lateinit var mPopupMenuTitleTv: TextView
    private lateinit var mPopupMenuLv: ListView

    /**
     * Order matters: updateMenuItems writes to mPopupMenuLv, which initView assigns.
     */
    init {
        initView()
        updateMenuItems(dataList)
    }

    private fun initView() {
        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_bottom_popup_menu, null)
        mPopupMenuTitleTv = contentView.findViewById(R.id.bottomListTitleTv)!!
        // Both a null title and "" hide the title view entirely.
        if (title.isNullOrEmpty()) {
            mPopupMenuTitleTv.visibility = View.GONE
        } else {
            mPopupMenuTitleTv.visibility = View.VISIBLE
            mPopupMenuTitleTv.text = title
        }
        mPopupMenuLv = contentView.findViewById(R.id.popupMenuLv)!!
        val cancelBtn = contentView.findViewById<View>(R.id.cancelBtn) as Button
        // MATCH_PARENT in both directions makes contentView cover the whole screen, so a click on
        // contentView itself acts as an outside tap.
        mPopupWindow = DropDownPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).also {
            it.isFocusable = true
            it.isTouchable = true
            it.isOutsideTouchable = true
            it.animationStyle = R.style.PopupWindowAnimation
            it.setOnDismissListener { onDismissListener() }
        }
        contentView.setOnClickListener { mPopupWindow.dismiss() }
        // The caller's callback runs before dismiss, so onDismissListener always fires after the
        // item handler.
        mPopupMenuLv.setOnItemClickListener { _, view, position, _ ->
            onListItemClickListener(view, position)
            mPopupWindow.dismiss()
        }
        cancelBtn.setOnClickListener { mPopupWindow.dismiss() }
    }

    fun show() {
        // A non-Activity context makes this a silent no-op, and any exception from showing is
        // swallowed.
        val activity = context as? Activity
        if (activity != null) {
            try {
                val parent = activity.window.decorView
                showAtLocation(parent)
            } catch (e: Exception) {
            }
        }
    }

    fun showAtLocation(parent: View) {
        try {
            // Keeps a second show call from stacking the same window twice.
            if (!mPopupWindow.isShowing) {
                mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateMenuItems(dataList: Array<String>) {
        // Replaces the adapter on every call instead of mutating the old one, so the constructor
        // array is left untouched.
        val adapter = ArrayAdapter<String>(context, R.layout.layout_bottom_popupmenu_item, R.id.itemTv, dataList)
        mPopupMenuLv.adapter = adapter
    }
}
