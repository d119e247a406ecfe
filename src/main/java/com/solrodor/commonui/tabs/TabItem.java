/*
 * Holds a tab's fragment, title and tag. It also has an icon resource, where -1 means no icon was
 * set, and an enabled flag that starts out false.
 */
package com.solrodor.commonui.tabs;

import android.support.v4.app.Fragment;

public class TabItem {
    private Fragment fragment;
    private String title;
    private int iconRes = -1;
    private int state = 0;
    private int count = 0;
    private boolean enabled = false;
    private int tag;

    public TabItem(Fragment fragment, String title, int tag) {
        this.fragment = fragment;
        this.title = title;
        this.tag = tag;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public boolean isEnabled() {
        return enabled;
    }


}
