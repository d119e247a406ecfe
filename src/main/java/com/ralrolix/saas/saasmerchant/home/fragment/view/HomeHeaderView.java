/*
 * A LinearLayout that holds a data-binding inflation of view_home_header and shows a HomeViewModel
 * through it. The constructor inflates the binding without attaching it and then adds its root
 * view. setViewModel hands the model to the binding and applies it immediately.
 */
package com.ralrolix.saas.saasmerchant.home.fragment.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.home.HomeViewModel;

public final class HomeHeaderView extends LinearLayout {
    private final ViewDataBinding binding;

    public final void setViewModel(HomeViewModel homeViewModel) {
        Intrinsics.checkParameterIsNotNull(homeViewModel, "viewModel");
        // Variable id 1 is the binding-generated id this layout expects for the model.
        this.binding.setVariable(1, homeViewModel);
        // Applies the new values at once, instead of waiting for the next scheduled binding pass.
        this.binding.executePendingBindings();
    }

    public HomeHeaderView(Context context) {
        this(context, null);
    }

    public HomeHeaderView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HomeHeaderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Inflated with attachToParent false, so the root is added explicitly by addView below.
        ViewDataBinding inflate = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_home_header, this, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "DataBindingUtil.inflate<\u2026home_header, this, false)");
        this.binding = inflate;
        addView(this.binding.getRoot());
    }
}
