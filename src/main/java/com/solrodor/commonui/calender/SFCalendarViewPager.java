/*
 * A ViewPager that limits the swipe direction by filtering touch events before the pager sees
 * them. BOTH passes everything through and NONE swallows every event. RIGHT_ONLY drops any move
 * where the finger goes left, and LEFT_ONLY drops any move where it goes right. A dropped move
 * returns true without reaching the pager, so that part of the drag is never applied. For example,
 * under RIGHT_ONLY, after a down at x=100, a move to 90 is dropped and lastX stays 100; a move to
 * 120 passes and lastX becomes 120.
 */
package com.solrodor.commonui.calender;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SFCalendarViewPager extends ViewPager {

    private float lastX;

    public enum ScrollType {
        NONE,
        BOTH,
        LEFT_ONLY,
        RIGHT_ONLY
    }

    /**
     * Starts as RIGHT_ONLY until the host calls setScrollType.
     */
    private ScrollType scrollType = ScrollType.RIGHT_ONLY;
    public SFCalendarViewPager(Context context) {
        super(context);
    }

    public SFCalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (scrollType == ScrollType.BOTH) {
            return super.dispatchTouchEvent(ev);
        } else if (scrollType == ScrollType.RIGHT_ONLY) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = ev.getX();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Measured from the last accepted position, not from the down point.
                    float xOffset = ev.getX() - lastX;
                    if (xOffset < 0) {
                        //not allow 
                        return true;
                    } else {
                        // Only accepted moves advance lastX, so a drag that reverses is judged
                        // against where it was last allowed.
                        lastX = ev.getX();
                    }
                    break;
            }
            return super.dispatchTouchEvent(ev);
        } else if (scrollType == ScrollType.LEFT_ONLY) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float xOffset = ev.getX() - lastX;
                    // The mirror of RIGHT_ONLY: any rightward finger movement is dropped.
                    if (xOffset > 0) {
                        //not allow 
                        return true;
                    } else {
                        lastX = ev.getX();
                    }
            }
            return super.dispatchTouchEvent(ev);
        } else if (scrollType == ScrollType.NONE) {
            // Consumes every event, so neither the pager nor its children see any touch.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
    }

    public void setScrollType(ScrollType scrollType) {
        this.scrollType = scrollType;
    }
}
