/*
 * Turns touch input and programmatic requests into vertical pixel deltas for a wheel, delivered
 * through WheelScrollCallback. Finger moves are forwarded directly. Flings and scroll(y, time)
 * instead drive an Android Scroller, which a Handler steps one message at a time, reporting each
 * change as onScroll. When a MESSAGE_SCROLL animation ends, or the finger lifts without a fling,
 * onJustify runs and a MESSAGE_JUSTIFY pass follows; when that pass ends, onScrollFinished fires.
 * lastScrollY is shared by the handler and the methods that start animations, which reset it to 0.
 */
package com.ralrolix.saas.saasmerchant.ordermanagement.sendPackage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 滚动Wheel元素
 */
public class WheelScroller {
    // Scrolling message
    private final int MESSAGE_SCROLL = 0;
    // Justifying message
    private final int MESSAGE_JUSTIFY = 1;

    /**
     * Scroller y seen at the previous handler step; each animation starts at y 0, so this is reset
     * to 0 before every start.
     */
    private int lastScrollY;

    /**
     * 滚动事件回调
     */
    public interface WheelScrollCallback {
        /**
         * 滚动回调
         */
        void onScroll(int delta);
        /**
         * 对齐回调
         */
        void onJustify();
        void onScrollStarted();
        void onScrollFinished();
    }
    private Context context;
    private GestureDetector gestureDetector;
    // Gesture listener
    private GestureDetector.SimpleOnGestureListener gestureListener;
    // Scrolling
    private Scroller scroller;
    // Last touch Y
    private float lastTouchY;
    // Is scrolling performed
    private boolean isScrolling;

    //滚轮控制，计算
    // Scrolling handler
    private Handler handler;
    private WheelScrollCallback callback;

    /**
     * Constructor
     * @param context the current context
     * @param callback the scrolling callback
     */
    public WheelScroller(Context context, WheelScrollCallback callback) {
        gestureListener = new GestureDetector.SimpleOnGestureListener() {
            // Does not notify onScroll callback
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return true;
            }
            // 惯性滚动
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // velocityY is negated, so the scroller moves opposite to the finger. Because the
                // handler reports lastScrollY minus currY, the deltas then carry the same sign as
                // ACTION_MOVE distances. The y bounds are effectively unlimited, so the fling
                // stops only when it slows down.
                lastScrollY = 0;
                // 开始惯性滚动
                scroller.fling(0, lastScrollY, 0, (int) -velocityY,
                        0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                //发送Message通知Handler执行调用
                setNextMessage(MESSAGE_SCROLL);
                return true;
            }
        };
        // Built without a Looper argument, so it binds to the constructing thread's Looper, which
        // that thread must have; every callback from the animation runs on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                scroller.computeScrollOffset();
                int currY = scroller.getCurrY();
                // Example: after scroll(100, 0), a step reaching currY 30 from lastScrollY 0
                // reports onScroll(-30); over the whole animation the deltas sum to -100.
                int delta = lastScrollY - currY;
                lastScrollY = currY;
                if (delta != 0) {
                    WheelScroller.this.callback.onScroll(delta);
                }
                // 接近最终位置时停止滚动
                if (Math.abs(currY - scroller.getFinalY()) < 1) {
                    scroller.getFinalY();
                    scroller.forceFinished(true);
                }
                // While running, the same message kind is posted again. A finished MESSAGE_SCROLL
                // moves on to justification; a finished MESSAGE_JUSTIFY ends the scroll.
                if (!scroller.isFinished()) {
                    handler.sendEmptyMessage(msg.what);
                } else if (msg.what == MESSAGE_SCROLL) {
                    WheelScroller.this.finishScrolling();
                } else {
                    WheelScroller.this.notifyScrollEnd();
                }
            }
        };

        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);

        scroller = new Scroller(context);

        this.callback = callback;
        this.context = context;
    }

    /**
     * 清除旧的滚动消息并发送新消息
     */
    private void setNextMessage(int message) {
        removeScrollMessages();
        handler.sendEmptyMessage(message);
    }

    /**
     * 删除所有滚动与对齐信息
     */
    private void removeScrollMessages() {
        handler.removeMessages(MESSAGE_SCROLL);
        handler.removeMessages(MESSAGE_JUSTIFY);
    }

    /**
     * Justifies wheel MESSAGE_JUSTIFY
     */
    private void finishScrolling() {
        // onJustify runs before MESSAGE_JUSTIFY is posted. If onJustify starts an animation
        // through scroll(), setNextMessage removes the MESSAGE_SCROLL that call queued. That
        // animation is then stepped as MESSAGE_JUSTIFY, so its end calls notifyScrollEnd rather
        // than justifying again. If onJustify starts nothing, the scroller is already finished and
        // the first justify step ends the scroll.
        callback.onJustify();
        setNextMessage(MESSAGE_JUSTIFY);
    }

    /**
     * Notifies listeners about starting scrolling
     */
    private void notifyScrollStart() {
        // isScrolling makes onScrollStarted fire once per gesture or animation chain, until
        // notifyScrollEnd clears it.
        if (!isScrolling) {
            isScrolling = true;
            callback.onScrollStarted();
        }
    }

    /**
     * Stops scrolling
     */
    public void stopScrolling() {
        // Only the scroller is stopped. A message already queued still runs, finds the scroller
        // finished, and moves on to justification or to the end notification.
        scroller.forceFinished(true);
    }

    /**
     * 滚动指定距离
     *
     * @param y    滚动距离
     * @param time 滚动时间，为0时使用400毫秒
     */
    public void scroll(int y, int time) {
        // Any running animation is cut off first, and lastScrollY is zeroed to match the start y
        // of 0, so the first delta is not measured from a stale value.
        scroller.forceFinished(true);
        //当前正在滚动的Y开始
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, y, time != 0 ? time : 400);
        //通知Handler执行
        setNextMessage(MESSAGE_SCROLL);
        notifyScrollStart();
    }

    /**
     * Sets the scroller interpolator
     * @param interpolator the scroller interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        // The old scroller is stopped and replaced, so any animation in progress is dropped rather
        // than carried over to the new interpolator.
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    /**
     * Handles Touch event
     * @param event the motion event
     * @return always true
     */
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN halts any animation and drops queued messages so the finger takes over.
        // ACTION_MOVE reports the distance since the last reported point; for example, a move from
        // y 200 to 212 gives onScroll(12).
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                scroller.forceFinished(true);
                removeScrollMessages();
                break;

            case MotionEvent.ACTION_MOVE:
                // 手指移动时按移动距离滚动
                int distance = (int)(event.getY() - lastTouchY);
                if (distance != 0) {
                    notifyScrollStart();
                    callback.onScroll(distance);
                    lastTouchY = event.getY();
                }
                break;
        }
        // Every event also goes to the gesture detector. On ACTION_UP, if the detector does not
        // report the event as handled (no fling), justification starts at once; a fling is
        // justified instead when its MESSAGE_SCROLL animation finishes.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            finishScrolling();
        }
        return true;
    }

    /**
     * Notifies listeners about scrolling ended
     */
    void notifyScrollEnd() {
        // Package-private: fires onScrollFinished only if a start was reported, then clears the
        // flag so the next notifyScrollStart reports again.
        if (isScrolling) {
            callback.onScrollFinished();
            isScrolling = false;
        }
    }
}
