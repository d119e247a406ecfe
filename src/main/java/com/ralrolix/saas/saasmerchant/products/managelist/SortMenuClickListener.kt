/*
 * Shows the given popup as a dropdown anchored to the tapped view, which in the fragment is the
 * sort button.
 */
package com.ralrolix.saas.saasmerchant.products.managelist

import android.view.View

/**
 * 点击排序按钮时弹出排序菜单
 */
internal class SortMenuClickListener(val popup: SortPopupWindow) : View.OnClickListener {
    override fun onClick(
            view: View?
    ) {
        popup.showAsDropDown(view)
    }
}
