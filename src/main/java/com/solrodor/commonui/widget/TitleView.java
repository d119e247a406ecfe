/*
 * Builds its three children in code in the constructor and places them with RelativeLayout rules:
 * the left and right children are vertically centred against the parent's edges, and the title
 * sits in the exact centre. Each setter afterwards only forwards text, colour, background or a
 * click listener to one of those children.
 */
package com.solrodor.commonui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar: a left button, a centred title and a right text button.
 */
public class TitleView extends RelativeLayout {

    protected DotTextView mLeftView;
    protected TextView mMidView;
    protected TextView mRightView;

    public TitleView(Context context) {
        // Null attributes let instances created in code share the same construction.
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLeftView = new DotTextView(context);
        // Centred gravity keeps the text in the middle of any background set later through
        // setLeftTextBg.
        mLeftView.setGravity(Gravity.CENTER);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(mLeftView, leftParams);

        mMidView = new TextView(context);
        mMidView.setSingleLine(true);
        // Scaled pixels, so the 17sp title follows the user's font-size setting.
        mMidView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        LayoutParams midParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        midParams.addRule(CENTER_IN_PARENT);
        addView(mMidView, midParams);

        mRightView = new TextView(context);
        mRightView.setGravity(Gravity.CENTER);
        // Converts 15dp to pixels for this display, and the cast drops any fraction: at density
        // 1.5 it gives 22.5, stored as 22.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        // Only the right child gets this inset; the left child sits against the parent's left
        // edge.
        rightParams.rightMargin = padding;
        addView(mRightView, rightParams);
    }

    public DotTextView getmLeftView() {
        return mLeftView;
    }

    public TextView getmMidView() {
        return mMidView;
    }

    public void setTitle(String title) {
        mMidView.setText(title);
    }

    public void setmTitleColor(int color) {
        mMidView.setTextColor(color);
    }

    /**
     * Takes a drawable resource id; 0 removes the background.
     */
    public void setLeftTextBg(int drawableRes) {
        mLeftView.setBackgroundResource(drawableRes);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        mLeftView.setOnClickListener(listener);
    }

    public void setRightText(String text) {
        mRightView.setText(text);
    }

    public void setRightTextBg(int drawableRes) {
        mRightView.setBackgroundResource(drawableRes);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        mRightView.setOnClickListener(listener);
    }
}
