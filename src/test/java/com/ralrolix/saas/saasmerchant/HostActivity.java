/*
 * Provides a bare BaseActivity whose whole content is one FrameLayout with the generated CONTAINER
 * id, for tests that attach fragments to it.
 */
package com.ralrolix.saas.saasmerchant;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.ralrolix.merchant.R;

/** Test-only BaseActivity with one fragment container, as HomeActivity and ShopListActivity have. */
public class HostActivity extends BaseActivity {
    public static final int CONTAINER = View.generateViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place when the base class sets up the
        // activity.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER);
        setContentView(container);
    }
}
