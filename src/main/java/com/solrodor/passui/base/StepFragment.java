/*
 * Base for one step of a multi-step flow. onCreateView reads the alternative flag from the
 * arguments, inflates the subclass layout, wires the optional btn_switch view to fire the
 * SwitchCallback, and then calls initViews. Because initViews runs last, a subclass finds
 * switchButton already set up and can replace its listener or its enabled state.
 */
package com.solrodor.passui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrodor.passui.R;

/**
 * switchButton is hidden and disabled if not alternative
 */
public abstract class StepFragment extends Fragment {

    // -- views --
    protected ViewGroup rootView;
    protected View switchButton;

    // -- others --
    private boolean alternative = true;
    protected SwitchCallback switchCallback;

    public void setSwitchCallback(SwitchCallback callback) {
        this.switchCallback = callback;
    }

    private void setupSwitchButton() {
        switchButton = rootView.findViewById(R.id.btn_switch);
        if (switchButton != null) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.btn_switch) {
                        if (switchCallback != null) {
                            switchCallback.onSwitch();
                        }
                    }
                }
            };
            switchButton.setOnClickListener(listener);
            // When alternative is false the button is both gone and disabled, so it cannot fire
            // onSwitch.
            switchButton.setVisibility(alternative ? View.VISIBLE : View.GONE);
            switchButton.setEnabled(alternative);
        }
    }

    protected abstract void initViews();

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the flag stays true. With arguments but no "is_alternative" key,
            // Bundle.getBoolean returns false.
            alternative = getArguments().getBoolean("is_alternative");
        }
        rootView = (ViewGroup) inflater.inflate(getLayoutId(), null, false);
        setupSwitchButton();
        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
