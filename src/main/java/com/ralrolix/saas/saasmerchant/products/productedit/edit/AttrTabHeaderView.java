/*
 * Shows up to three horizontal rows of selectable tabs and reports which tab was picked in which
 * row. setTabData stores a mode and the tab groups, then updateTabs shows the first mode rows,
 * fills each from its group, selects position 0 in each and attaches listeners. Each row's
 * listener forwards its row index (0, 1 or 2) and the picked position to whatever listener is held
 * at the time of the pick, so setListener may come before or after setTabData.
 */
package com.ralrolix.saas.saasmerchant.products.productedit.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.products.view.HorizontalSelectTabGroupView;
import com.ralrolix.saas.saasmerchant.products.view.TabModel;
import com.ralrolix.saas.saasmerchant.products.view.SelectTabView.SelectTabViewFactory;

import java.util.ArrayList;

public final class AttrTabHeaderView extends LinearLayout {
    /**
     * Number of rows to show; only 1, 2 and 3 change the rows in updateTabs.
     */
    private int tabMode;
    /**
     * One tab list per row; must hold at least tabMode lists, since row n reads entry n.
     */
    private ArrayList<ArrayList<TabModel>> tabData;
    private AttrTabHeaderView.OnTabSelectedListener listener;
    private final HorizontalSelectTabGroupView firstTab;
    private final HorizontalSelectTabGroupView secondTab;
    private final HorizontalSelectTabGroupView thirdTab;

    public AttrTabHeaderView(Context context) {
        this(context,null);
    }

    public AttrTabHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AttrTabHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The layout is inflated into this view itself, so the three rows are found among its
        // children; each cast needs those ids to be HorizontalSelectTabGroupView instances.
        inflate(context, R.layout.view_product_edit_tab_header,this);
        View firstTabView = findViewById(R.id.attrTabFirst);
        Intrinsics.checkExpressionValueIsNotNull(firstTabView,"findViewById(R.id.attrTabFirst)");
        firstTab = (HorizontalSelectTabGroupView) firstTabView;
        View secondTabView = findViewById(R.id.attrTabSecond);
        Intrinsics.checkExpressionValueIsNotNull(secondTabView,"findViewById(R.id.attrTabSecond)");
        secondTab = (HorizontalSelectTabGroupView) secondTabView;
        View thirdTabView = findViewById(R.id.attrTabThird);
        Intrinsics.checkExpressionValueIsNotNull(thirdTabView,"findViewById(R.id.attrTabThird)");
        thirdTab = (HorizontalSelectTabGroupView) thirdTabView;
        firstTab.setFactory(new  SelectTabViewFactory(context));
        secondTab.setFactory(new  SelectTabViewFactory(context));
        thirdTab.setFactory(new  SelectTabViewFactory(context));
    }

    private final void updateTabs() {
        // The mode picks how many rows show, from the top: mode 2 shows rows one and two with
        // groups 0 and 1 and hides row three. Any other mode changes no visibility or group but
        // still attaches the listeners below.
        switch(tabMode) {
            case 1:
                firstTab.setVisibility(View.VISIBLE);
                secondTab.setVisibility(View.GONE);
                thirdTab.setVisibility(View.GONE);
                firstTab.setGroup(tabData.get(0));
                firstTab.setSelectPosition(0);
                break;
            case 2:
                firstTab.setVisibility(View.VISIBLE);
                secondTab.setVisibility(View.VISIBLE);
                thirdTab.setVisibility(View.GONE);
                firstTab.setGroup(tabData.get(0));
                secondTab.setGroup(tabData.get(1));
                firstTab.setSelectPosition(0);
                secondTab.setSelectPosition(0);
                break;
            case 3:
                firstTab.setVisibility(View.VISIBLE);
                secondTab.setVisibility(View.VISIBLE);
                thirdTab.setVisibility(View.VISIBLE);
                firstTab.setGroup(tabData.get(0));
                secondTab.setGroup(tabData.get(1));
                thirdTab.setGroup(tabData.get(2));
                firstTab.setSelectPosition(0);
                secondTab.setSelectPosition(0);
                thirdTab.setSelectPosition(0);
                break;
        }

        // Listeners are set again on every call; each reads the listener field only when a tab is
        // picked, so a later setListener still takes effect, and a null listener drops the event.
        firstTab.setListener((HorizontalSelectTabGroupView.OnTabSelectListener)(new  HorizontalSelectTabGroupView.OnTabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                AttrTabHeaderView.OnTabSelectedListener mListener = listener;
                if (mListener != null) {
                    mListener.onTabSelected(0,position);
                }
            }
        }));
        secondTab.setListener((HorizontalSelectTabGroupView.OnTabSelectListener)(new  HorizontalSelectTabGroupView.OnTabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                AttrTabHeaderView.OnTabSelectedListener mListener = listener;
                if (mListener != null) {
                    mListener.onTabSelected(1,position);
                }
            }
        }));
        thirdTab.setListener((HorizontalSelectTabGroupView.OnTabSelectListener)(new  HorizontalSelectTabGroupView.OnTabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                AttrTabHeaderView.OnTabSelectedListener mListener = listener;
                if (mListener != null) {
                    mListener.onTabSelected(2,position);
                }
            }
        }));

    }

    /**
     * Replaces mode and data and redraws at once; dataArray must hold a list for each shown row,
     * or get throws.
     */
    public final void setTabData(int mode,  ArrayList<ArrayList<TabModel>> dataArray) {
        Intrinsics.checkParameterIsNotNull(dataArray, "dataArray");
        tabMode = mode;
        tabData = dataArray;
        updateTabs();
    }

    public final void setListener(AttrTabHeaderView.OnTabSelectedListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    /**
     * groupIndex is the row (0 to 2) and selection is the tab position within that row.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int groupIndex, int selection);
    }
}
