/*
 * Hosts one content area where fragments chosen by a subclass are swapped in and out, with a title
 * bar above it. onCreate applies the theme, inflates the layout, finds the title bar and reads the
 * alternative flag from the launching intent. It then calls setupContent, so subclasses can
 * already use titleBar and isAlternative there. switchFragment records the visible fragment in
 * currentFragment, which the next switch hides.
 */
package com.solrodor.passui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.solrodor.passui.R;
import com.solrodor.passui.widget.MyTitleBar;

public abstract class FragmentContainerActivity extends FragmentActivity {

    private boolean alternative = true;

    protected MyTitleBar titleBar;

    protected FragmentTransaction fragmentTransaction;

    private Fragment currentFragment;

    protected void showFragmentWithTitle(Fragment fragment, String title) {
        titleBar.setTitleContent(title);
        switchFragment(fragment);
    }

    protected void setTitleBarLeftClick(View.OnClickListener listener) {
        titleBar.setLeftOnClickListener(listener);
        titleBar.setVisibility(View.VISIBLE);
    }

    /**
     * Earlier fragments are hidden, not removed, so they keep their views and state. A fragment is
     * added to layout_content only the first time it is shown; after that it is just shown again.
     */
    protected void switchFragment(Fragment fragment) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        if (!fragment.isAdded()) {
            fragmentTransaction.add(R.id.layout_content, fragment);
        } else {
            fragmentTransaction.show(fragment);
        }

        currentFragment = fragment;
        fragmentTransaction.commit();
    }

    protected abstract void setupContent();

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public boolean isAlternative() {
        return alternative;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.PassTheme);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_multifragment);
        titleBar = (MyTitleBar) findViewById(R.id.title_bar);
        // Defaults to true when the intent carries no "alternative" extra.
        alternative = getIntent().getBooleanExtra("alternative", true);

        // setup
        setupContent();
    }
}
