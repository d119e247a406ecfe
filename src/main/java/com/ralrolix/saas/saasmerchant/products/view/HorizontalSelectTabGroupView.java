/*
 * Lays out a horizontally scrolling row of tab views, one per model, built by a pluggable factory,
 * and tracks a single selected index. setFactory must come before setGroup, because rebuildTabs
 * clears the row and stops when no factory is set. A tap selects that tab, redraws the state of
 * every tab and calls the listener, while setSelectPosition only redraws. A right-edge gradient is
 * visible at the start and is toggled during drags by whether content remains to the right.
 */
package com.ralrolix.saas.saasmerchant.products.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import kotlin.jvm.internal.Ref;

import com.ralrolix.merchant.R;

import java.util.ArrayList;

public class HorizontalSelectTabGroupView extends RelativeLayout
{
    /**
     * Models and views share indexes: view i renders model i.
     */
    private final ArrayList<TabModel> tabModels = new ArrayList<TabModel>();
    private final ArrayList<BaseTabView> tabViews = new ArrayList<BaseTabView>();
    private final LinearLayout tabContainer;
    private final View rightGradient;
    private final HorizontalScrollView scrollView;
    /**
     * -1 means nothing is selected. rebuildTabs does not reset it, so after setGroup it keeps the
     * old index while every tab is drawn unselected.
     */
    private int selectPosition = -1;
    private TabViewFactory tabFactory;
    private OnTabSelectListener listener;

    public HorizontalSelectTabGroupView(Context context)
    {
        this(context, null);
    }

    public HorizontalSelectTabGroupView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public HorizontalSelectTabGroupView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_horizontol_select_tab_group, this);
        tabContainer = findViewById(R.id.slTabContainer);
        scrollView = findViewById(R.id.scrollView);
        rightGradient = findViewById(R.id.rightGradient);
        showRightGradient();
        // Returns false, so the scroll view still handles every touch. On a move it shows the
        // gradient while the visible right edge is short of the content width, and hides it at the
        // end. For example, scrollX 300 plus width 720 is 1020, below 1200, so the gradient is
        // shown; at scrollX 480 it is hidden.
        scrollView.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(final View view, final MotionEvent event)
            {
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_MOVE:
                        final int scrollX = view.getScrollX();
                        final int viewWidth = view.getWidth();
                        // Child 0 is the scroll view's content, and its measured width is the
                        // width of the whole row.
                        if(scrollX + viewWidth < scrollView.getChildAt(0).getMeasuredWidth())
                        {
                            showRightGradient();
                        }
                        else
                        {
                            rightGradient.setVisibility(INVISIBLE);
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Creates one view per model in order; each click listener captures its own index, so a tap on
     * view i calls selectTab(i).
     */
    private void rebuildTabs()
    {
        tabContainer.removeAllViews();
        tabViews.clear();
        if(tabFactory == null)
        {
            return;
        }
        for(int i = 0, size = tabModels.size(); i < size; i++)
        {
            final BaseTabView tabView = tabFactory.createTabView();
            tabView.setData(tabModels.get(i));
            tabContainer.addView(tabView);
            tabViews.add(tabView);
            final int position = i;
            tabView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    selectTab(position);
                }
            });
        }
        // Every new tab starts unselected whatever selectPosition holds; a call to
        // setSelectPosition is needed to show the highlight again.
        for(int i = 0, size = tabViews.size(); i < size; i++)
        {
            tabViews.get(i).setTabSelected(false);
        }
    }

    private void showRightGradient()
    {
        rightGradient.setVisibility(VISIBLE);
    }

    /**
     * Redraws the selection without calling the listener; an index outside the range is still
     * stored, and it leaves every tab unselected.
     */
    public void setSelectPosition(final int selectPosition)
    {
        this.selectPosition = selectPosition;
        for(int i = 0, size = tabViews.size(); i < size; i++)
        {
            if(i != selectPosition)
            {
                tabViews.get(i).setTabSelected(false);
            }
            else
            {
                tabViews.get(i).setTabSelected(true);
            }
        }
    }

    /**
     * Returns early when index exceeds the tab count. Otherwise it stores the index, marks exactly
     * that tab and reports the index to the listener if one is set.
     */
    private void selectTab(final int index)
    {
        if(tabViews.size() < index)
        {
            return;
        }
        selectPosition = index;
        for(int i = 0, size = tabViews.size(); i < size; i++)
        {
            if(i != index)
            {
                tabViews.get(i).setTabSelected(false);
            }
            else
            {
                tabViews.get(i).setTabSelected(true);
            }
        }
        if(listener != null)
        {
            listener.onTabSelected(selectPosition);
        }
    }

    public int getSelectPosition()
    {
        return selectPosition;
    }

    public void setFactory(TabViewFactory factory)
    {
        this.tabFactory = factory;
    }

    /**
     * Copies the models, so later changes to the caller's list do not reach the row until setGroup
     * runs again.
     */
    public void setGroup(ArrayList<? extends TabModel> tabModels)
    {
        this.tabModels.clear();
        this.tabModels.addAll(tabModels);
        rebuildTabs();
    }

    /**
     * Scrolls so the tab at index starts at the left edge, using the sum of the measured widths of
     * the tabs before it as the offset. For example, widths 120 and 150 give an offset of 270 for
     * index 2. Widths are read now, so before the first layout they are 0 and the scroll goes to
     * 0.
     */
    public void scrollToTab(final int index)
    {
        if(tabViews.size() < index)
        {
            return;
        }
        // Mutable holder so that the posted Runnable can read the sum.
        final Ref.IntRef offset = new Ref.IntRef();
        offset.element = 0;
        for(int i = 0; i < index; i++)
        {
            offset.element += tabViews.get(i).getMeasuredWidth();
        }
        // Posted, so the scroll runs on a later pass of the UI thread and not inside this call.
        scrollView.post(new Runnable()
        {
            @Override
            public void run()
            {
                scrollView.smoothScrollTo(offset.element, 0);
            }
        });
    }

    public void setListener(OnTabSelectListener listener)
    {
        this.listener = listener;
    }

    public interface OnTabSelectListener
    {
        void onTabSelected(int selectPosition);
    }
}
