package com.ralrolix.saas.saasmerchant.home;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrolix.merchant.R;

public final class HomeTabView extends ConstraintLayout {

    private final ImageView iconView;
    private final TextView textView;
    private final View pointView;
    private int selectedTextColor = R.color.color_4957b8;
    private int unselectedTextColor = R.color.color_91959e;
    private int selectedIconRes;
    private int unselectedIconRes;

    public HomeTabView(Context context) {
        this(context, (AttributeSet) null, 0);
    }

    public HomeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_home_tab, this);

        this.iconView = (ImageView) this.findViewById(R.id.ivIcon);

        this.textView = (TextView) this.findViewById(R.id.tvIcon);

        this.pointView = this.findViewById(R.id.point);
    }

    public final void setIcons(int selectedIconRes, int unselectedIconRes) {
        this.selectedIconRes = selectedIconRes;
        this.unselectedIconRes = unselectedIconRes;
    }

    public final void showPoint() {
        pointView.setVisibility(VISIBLE);
    }

    public final void hidePoint() {
        pointView.setVisibility(GONE);
    }

    public final void setIsFocus(boolean isFocus) {
        if (isFocus) {
            iconView.setImageResource(selectedIconRes);
            textView.setTextColor(getResources().getColor(selectedTextColor));
        } else {
            iconView.setImageResource(unselectedIconRes);
            textView.setTextColor(getResources().getColor(unselectedTextColor));
        }
    }

    public final void setText(String text) {

        textView.setText(text);
    }
}
