/*
 * Draws a tab as a single text label inflated from its own layout, with one background and
 * text-colour style for selected and another for unselected. A nested factory builds a new
 * instance on each call for use by tab groups.
 */
package com.ralrolix.saas.saasmerchant.products.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.products.productedit.edit.TextTabData;

public final class SelectTabView extends BaseTabView
{
    private TextView tabText;

    public SelectTabView(final Context context)
    {
        this(context, null);
    }

    public SelectTabView(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SelectTabView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // getLayoutId is called from the constructor, so the label exists before any call to
        // setData or setTabSelected.
        inflate(context, getLayoutId(), this);
        tabText = findViewById(R.id.tvTab);
    }

    @Override
    public void setTabSelected(final boolean targetStatus)
    {
        if(targetStatus)
        {
            tabText.setBackgroundResource(R.drawable.background_recangle_fcecec_2dp);
            // getColor(int) on Resources resolves the colour without applying a theme.
            tabText.setTextColor(getResources().getColor(R.color.color_4957b8));
        }
        else
        {
            tabText.setBackgroundResource(R.drawable.background_recangle_bbbbbb_2dp);
            tabText.setTextColor(getResources().getColor(R.color.color_91959e));
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.view_text_select_tab;
    }

    @Override
    public void setData(final TabModel data)
    {
        // Models other than TextTabData leave the label text unchanged.
        if(data instanceof TextTabData)
        {
            tabText.setText(((TextTabData)data).getTabText());
        }
    }

    public static final class SelectTabViewFactory implements TabViewFactory
    {
        /**
         * Context kept for building tabs; each createTabView call returns a new view.
         */
        private Context context;

        public SelectTabViewFactory(final Context context)
        {
            this.context = context;
        }

        @Override
        public BaseTabView createTabView()
        {
            return new SelectTabView(context);
        }
    }
}
