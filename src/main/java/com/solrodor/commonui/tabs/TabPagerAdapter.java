/*
 * Feeds a ViewPager from a list of TabItem entries, giving it each tab's fragment, title and icon
 * by position. setTabs replaces the list contents and notifies the pager. The title and icon
 * lookups fall back to an empty string and 0 when the position is past the end or the entry is
 * null.
 */
package com.solrodor.commonui.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    protected List<TabItem> tabs = new ArrayList<TabItem>();
    private FragmentManager fragmentManager;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment instance stored in the tab, so the pager reuses that object rather
        // than creating a new one.
        return tabs.get(position).getFragment();
    }

    @Override
    public int getCount() {
        if (tabs.size() > 0)
            return tabs.size();
        else
            return 0;
    }

    public List<TabItem> getTabs() {
        return tabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        // Guards only the upper bound; a negative position still reaches get and throws.
        if (position < tabs.size()) {
            TabItem tabItem = tabs.get(position);
            if (null != tabItem) {
                title = tabItem.getTitle();
            }
        }
        return title;
    }

    public int getTabIcon(int position){
        if(position < tabs.size()){
            TabItem tabItem = tabs.get(position);
            if(null != tabItem){
                return tabItem.getIconRes();
            }
        }
        // Out-of-range positions give 0, while a tab with no icon gives its default of -1, so
        // callers can tell the two apart.
        return 0;
    }

    public void setTabs(List<TabItem> list) {
        // A null list is ignored and the current tabs stay. Otherwise the entries are copied into
        // this adapter's own list, so later changes to the passed list do not affect it.
        if (null != list) {
            tabs.clear();
            tabs.addAll(list);
            notifyDataSetChanged();
        }
    }
}
