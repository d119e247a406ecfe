/*
 * Builds the screen in code. A MyTitleBar is added first at full width and wrap-content height.
 * The subclass layout from getLayoutId is then inflated into the same content frame with a top
 * margin of title_bar_height, so it starts below the bar.
 */
package com.solrodor.passui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solrodor.passui.R;
import com.solrodor.passui.widget.MyTitleBar;

public abstract class TitleBarActivity extends Activity {

    protected MyTitleBar titleBar;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout.LayoutParams contentParams =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
        titleBar = new MyTitleBar(this);
        addContentView(titleBar, contentParams);
        try {
            contentParams =
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
            // getDimension returns pixels as a float, and the cast truncates it.
            contentParams.topMargin = (int) getResources().getDimension(R.dimen.title_bar_height);
            addContentView(View.inflate(this, getLayoutId(), null), contentParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
