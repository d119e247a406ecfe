package com.ralrolix.saas.saasmerchant.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止手势滑动、切换页面时不带动画的 ViewPager
 */
public final class HomeViewPager extends ViewPager {
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    public HomeViewPager(Context context) {
        this(context, (AttributeSet) null);

    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
}
