/*
 * Screen that shows the shop list in its container by loading a ShopListFragment built from the
 * launching intent.
 */
package com.ralrolix.saas.saasmerchant.home.shoplist;

import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.BaseActivity;

public final class ShopListActivity extends BaseActivity {
    public static final Companion companion = new Companion(null);

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);
        // The "canLogout" extra defaults to true when the intent lacks it, and is handed to the
        // fragment unchanged.
        loadFragment(R.id.container,
                ShopListFragment.Companion.newInstance(getIntent().getBooleanExtra("canLogout", true)),
                false, true);
    }

    public static final class Companion {
        private Companion() {
        }

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
