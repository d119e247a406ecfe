package com.solrodor.passui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrodor.passui.R;

/**
 * Title bar of the sign-in screens: a back icon on the left, the title in the middle and an
 * optional text on the right. Height title_bar_height.
 */
public class MyTitleBar extends FrameLayout {

    private ImageView leftView;
    private TextView titleView;
    private TextView rightView;

    public MyTitleBar(Context context) {
        this(context, null);
    }

    public MyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        setMinimumHeight(height);
        setBackgroundResource(R.color.passui_title_bg);

        leftView = new ImageView(context);
        leftView.setId(R.id.passui_title_left);
        leftView.setImageResource(R.drawable.passui_back);
        leftView.setScaleType(ImageView.ScaleType.CENTER);
        addView(leftView, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(getResources().getColor(R.color.passui_text));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        rightView = new TextView(context);
        rightView.setId(R.id.passui_title_right);
        rightView.setTextSize(16);
        rightView.setGravity(Gravity.CENTER);
        rightView.setPadding(height / 4, 0, height / 4, 0);
        rightView.setVisibility(GONE);
        addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitleContent(String title) {
        titleView.setText(title);
    }

    public void setLeftOnClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    /**
     * 0 removes the icon.
     */
    public void setLeftDrawable(int resId) {
        leftView.setImageResource(resId);
    }

    public void setRightText(String text, int color) {
        rightView.setText(text);
        rightView.setTextColor(color);
        rightView.setVisibility(VISIBLE);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }
}
