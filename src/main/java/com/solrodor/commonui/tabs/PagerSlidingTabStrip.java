/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout held by this scroll
 * view, and paints the indicator, underline and dividers itself in onDraw over those tabs.
 * setViewPager installs a PageListener on the pager. Its scroll callbacks feed currentPosition and
 * currentPositionOffset, which onDraw reads to slide the indicator. Page selection restyles the
 * tabs and scrolls the chosen tab to the centre.
 */
package com.solrodor.commonui.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One text tab per page of a ViewPager (titles from the adapter's getPageTitle), with an
 * indicator under the current tab, an underline along the bottom and dividers between tabs.
 * Sizes are in px. The strip listens to the pager and passes page changes on to the listener set
 * with {@link #setOnPageChangeListener}.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;

    /**
     * Index of the tab the indicator is drawn under, set by buildTabs and onPageScrolled; onDraw
     * needs it to be a valid child index.
     */
    private int currentPosition;
    /**
     * Fraction of the way from currentPosition to the next page, as reported by onPageScrolled; it
     * is 0 when the page is settled.
     */
    private float currentPositionOffset;

    private int indicatorColor = 0xFF666666;
    private int indicatorHeight;
    private int solidIndicatorWidth;
    private boolean solidIndicator;
    private int underlineColor = 0x1A000000;
    private int underlineHeight;
    private int dividerColor = 0x1A000000;
    /**
     * In px; there is no setter, so the dividers stay this wide.
     */
    private int dividerWidth = 1;
    private int tabPaddingTB;
    private int tabPaddingLR;
    private int textSize;
    private int textColorS = 0xFF666666;
    private int textColorN = 0xFF666666;
    private boolean tabSelectedBold;
    private boolean shouldExpand;
    private Typeface tabTypeface;
    private int tabTypefaceStyle = Typeface.NORMAL;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets tabsContainer stretch to the strip's width when its tabs are narrower, which the
        // weighted layout of shouldExpand relies on.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the indicator, underline and dividers
        // would never be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        underlineHeight = dp(1);
        tabPaddingLR = dp(12);
        // Kept in px because updateTabStyles applies it with COMPLEX_UNIT_PX; 14sp follows the
        // user's font scale.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    /**
     * The cast truncates, so fractional results round down.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Replaces any page listener already set on the pager, so other code that needs page events
     * must use setOnPageChangeListener. The pager should already have its adapter, because the
     * tabs are built from it here and nothing rebuilds them when the adapter's data changes.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.setOnPageChangeListener(new PageListener());
        buildTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    private void buildTabs() {
        tabsContainer.removeAllViews();
        // A pager without an adapter gets no tabs, and getPageTitle below is only reached when the
        // count is above zero.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // With shouldExpand, every tab gets zero width and equal weight, so the tabs share the
            // strip evenly; otherwise each tab is as wide as its text plus padding.
            tabsContainer.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Puts the indicator under the pager's current page; currentPositionOffset is left as it
        // was.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Selection is read from the pager, not from currentPosition, so during a swipe the
            // highlight stays on the old tab until onPageSelected restyles the tabs.
            boolean selected = pager != null && i == pager.getCurrentItem();
            tab.setPadding(tabPaddingLR, tabPaddingTB, tabPaddingLR, tabPaddingTB);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Only the selected tab is bold, and only when tabSelectedBold is on; every other case
            // uses the style passed to setTypeface.
            tab.setTypeface(tabTypeface, selected && tabSelectedBold ? Typeface.BOLD : tabTypefaceStyle);
            tab.setTextColor(selected ? textColorS : textColorN);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // With no tabs, getChildAt below would return null; the layout editor preview also skips
        // the painting.
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();

        // indicator under the current tab, sliding towards the next one while swiping
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // Blends the edges of the two tabs by the offset. With offset 0.25, a current tab at
        // 0..100 and a next tab at 100..220, the indicator spans 25..130. This is skipped on the
        // last tab, which has no next one.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
        }
        // Keeps the blended centre but fixes the width: a centre of 77.5 and a solidIndicatorWidth
        // of 40 give 57.5..97.5.
        if (solidIndicator) {
            float center = (left + right) / 2f;
            left = center - solidIndicatorWidth / 2f;
            right = center + solidIndicatorWidth / 2f;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);

        paint.setColor(underlineColor);
        // Spans the full width of tabsContainer rather than that of the strip, so it runs under
        // every tab.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

        paint.setColor(dividerColor);
        // Draws one divider right of each tab except the last, inset by tabPaddingTB at top and
        // bottom.
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawRect(tab.getRight(), tabPaddingTB, tab.getRight() + dividerWidth, height - tabPaddingTB, paint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Redrawing on every scroll step lets the indicator follow the finger; tab colours
            // change only on selection.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateTabStyles();
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Centres the tab: a tab at left 300 that is 100 wide, in a 360 px strip, scrolls
                // to 300 - 130 = 170. HorizontalScrollView clamps targets beyond its ends.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * The style applies to the unselected tabs, and to the selected one unless tabSelectedBold
     * replaces it with bold.
     */
    public void setTypeface(Typeface typeface, int style) {
        tabTypeface = typeface;
        tabTypefaceStyle = style;
        updateTabStyles();
    }

    /**
     * Indicator, underline and divider values are read only in onDraw, so their setters just
     * invalidate. The padding, text and bold setters below rerun updateTabStyles, because those
     * values live on the TextViews.
     */
    public int getIndicatorColor() {
        return indicatorColor;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    public int getSolidIndicatorWidth() {
        return solidIndicatorWidth;
    }

    public void setSolidIndicatorWidth(int solidIndicatorWidth) {
        this.solidIndicatorWidth = solidIndicatorWidth;
        invalidate();
    }

    /** True: the indicator is solidIndicatorWidth wide and centred; false: as wide as the tab. */
    public boolean isSolidIndicator() {
        return solidIndicator;
    }

    public void setSolidIndicator(boolean solidIndicator) {
        this.solidIndicator = solidIndicator;
        invalidate();
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public int getUnderlineHeight() {
        return underlineHeight;
    }

    public void setUnderlineHeight(int underlineHeight) {
        this.underlineHeight = underlineHeight;
        invalidate();
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public int getTabPaddingTB() {
        return tabPaddingTB;
    }

    public void setTabPaddingTB(int tabPaddingTB) {
        this.tabPaddingTB = tabPaddingTB;
        updateTabStyles();
    }

    public int getTabPaddingLR() {
        return tabPaddingLR;
    }

    public void setTabPaddingLR(int tabPaddingLR) {
        this.tabPaddingLR = tabPaddingLR;
        updateTabStyles();
    }

    /** Tab text size in px. */
    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        updateTabStyles();
    }

    /** Text colour of the selected tab. */
    public int getTextColorS() {
        return textColorS;
    }

    public void setTextColorS(int textColorS) {
        this.textColorS = textColorS;
        updateTabStyles();
    }

    /** Text colour of the other tabs. */
    public int getTextColorN() {
        return textColorN;
    }

    public void setTextColorN(int textColorN) {
        this.textColorN = textColorN;
        updateTabStyles();
    }

    public boolean isTabSelectedBold() {
        return tabSelectedBold;
    }

    public void setTabSelectedBold(boolean tabSelectedBold) {
        this.tabSelectedBold = tabSelectedBold;
        updateTabStyles();
    }

    /** True: tabs share the width equally; false: each tab is as wide as its text. */
    public boolean getShouldExpand() {
        return shouldExpand;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // shouldExpand lives in each tab's layout params, so the existing tabs are rebuilt. Before
        // setViewPager, the value is only stored and is used when the tabs are first built.
        if (pager != null) {
            buildTabs();
        }
    }
}
