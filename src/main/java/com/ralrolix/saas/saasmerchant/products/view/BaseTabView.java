/*
 * Abstract LinearLayout base for one tab: subclasses supply a layout resource, render a TabModel
 * and show a selected or unselected state.
 */
package com.ralrolix.saas.saasmerchant.products.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseTabView extends LinearLayout
{
    public BaseTabView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public abstract int getLayoutId();

    public abstract void setData(TabModel itemModel);

    public abstract void setTabSelected(boolean targetStatus);
}
