package com.solrodor.passui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * "Send code" button. While a countdown runs it shows the seconds left and stays disabled; else
 * it shows its own text and is enabled as the form allows (setPublicEnableFlag).
 */
public class CountDownButton extends Button {

    private boolean publicEnableFlag = true;
    private int secondsLeft;
    private CharSequence idleText;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            restoreState();
            if (secondsLeft > 0) postDelayed(this, 1000);
        }
    };

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPublicEnableFlag(boolean enabled) {
        publicEnableFlag = enabled;
        restoreState();
    }

    public void startCountDown(int seconds) {
        removeCallbacks(tick);
        secondsLeft = seconds;
        restoreState();
        if (secondsLeft > 0) postDelayed(tick, 1000);
    }

    /**
     * Shows the state that belongs to the countdown and the form's flag.
     */
    public void restoreState() {
        if (idleText == null) idleText = getText();
        if (secondsLeft > 0) {
            setText(secondsLeft + "s后重新获取");
            setEnabled(false);
        } else {
            setText(idleText);
            setEnabled(publicEnableFlag);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
