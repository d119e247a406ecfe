/*
 * PopupWindow that, when shown below an anchor on API 24 and above, first sets its height to the
 * screen space below the anchor's visible bottom edge.
 */
package com.ralrolix.saas.saasmerchant.products.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

public class DropDownPopupWindow extends PopupWindow
{
    public DropDownPopupWindow(final View contentView, final int width, final int height)
    {
        super(contentView, width, height);
    }

    public DropDownPopupWindow()
    {
        super();
    }

    @Override
    public void showAsDropDown(final View anchor)
    {
        if(Build.VERSION.SDK_INT > 23)
        {
            final Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // For example, a display 1920 pixels high with the anchor's visible bottom at 400
            // gives a height of 1520.
            final int maxHeight = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(maxHeight);
        }
        super.showAsDropDown(anchor);
    }
}
