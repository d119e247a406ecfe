/*
 * Builds a tab strip and a swipeable ViewPager in code and stacks them in this layout. The strip
 * sits above the pager by default, or below it when isIconPage is true at construction. setTabs
 * creates a fresh TabPagerAdapter for the given tabs, installs it in the pager and binds the strip
 * to that pager. Page position, the page-change listener and swipe locking are all passed through
 * to those two children.
 */
package com.solrodor.commonui.tabs;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.solrodor.commonui.R;

import java.util.List;

/**
 * tab page view
 */
public class TabPagerView extends RelativeLayout {

    protected Context context;

    protected PagerSlidingTabStrip tabStrip;
    protected ScrollableViewPager viewPager;

    protected TabPagerAdapter pagerAdapter;

    protected boolean iconPage = false;

    public TabPagerView(Context context) {
        super(context);
        this.context = context;
        initViews(null);
    }

    public TabPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(attrs);
    }

    /**
     * Runs from the constructors, so the layout branch is chosen only once; calling setIsIconPage
     * afterwards leaves the existing views where they are.
     */
    private void initViews(AttributeSet attrs){
        tabStrip = new PagerSlidingTabStrip(context, attrs);
        // Fixed ids let the ABOVE and BELOW rules refer to the strip.
        tabStrip.setId(R.id.pager_tab);
        tabStrip.setShouldExpand(true);

        viewPager = new ScrollableViewPager(context, attrs);
        viewPager.setId(R.id.pager_view);
        // pagerAdapter is still null at this point; the pager gets a real adapter only when
        // setTabs runs.
        viewPager.setAdapter(pagerAdapter);
        if(isIconPage()){
            LayoutParams tabStripParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            // In icon mode the strip is pinned to the bottom, and the pager stretches from the top
            // edge down to the strip.
            tabStripParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(tabStrip, tabStripParams);
            LayoutParams viewPagerParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            viewPagerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            viewPagerParams.addRule(RelativeLayout.ABOVE, tabStrip.getId());
            addView(viewPager, viewPagerParams);
        }else{
            LayoutParams tabStripParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            tabStripParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            addView(tabStrip, tabStripParams);
            LayoutParams viewPagerParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            // In the default mode the pager fills the space below the strip.
            viewPagerParams.addRule(RelativeLayout.BELOW, tabStrip.getId());
            addView(viewPager, viewPagerParams);
        }
    }

    public void setTabs(List<TabItem> list, FragmentManager fm){
        // Each call builds a new adapter, so the tabs of an earlier call are dropped rather than
        // merged.
        pagerAdapter = new TabPagerAdapter(fm);
        pagerAdapter.setTabs(list);
        // The pager gets its adapter before the strip is bound, so the strip is attached to a
        // pager that already holds the new tabs.
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
    }

    public boolean isIconPage(){
        return iconPage;
    }

    public int getCurrentItem(){
        return viewPager.getCurrentItem();
    }

    public PagerSlidingTabStrip getmPagerTabs(){
        return tabStrip;
    }

    public void setCurrentItem(int page){
        viewPager.setCurrentItem(page);
    }

    public void setIsIconPage(boolean isIconPage){
        iconPage = isIconPage;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener){
        tabStrip.setOnPageChangeListener(listener);
    }

    public void setScrollble(boolean scrollble) {
        viewPager.setScrollble(scrollble);
    }
}
