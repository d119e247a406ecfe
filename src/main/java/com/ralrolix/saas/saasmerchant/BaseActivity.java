/*
 * Base class for screens. It forwards Fragmentation lifecycle, back-press and touch handling to a
 * SupportActivityDelegate and registers with EventBusHelper from onCreate to onDestroy. It also
 * keeps a counted loading dialog: showLoading raises the count and shows one shared dialog, and
 * hideLoading lowers it and dismisses the dialog only when the count reaches zero, so callers must
 * pair the two.
 */
package com.ralrolix.saas.saasmerchant;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import com.ralrolix.saas.saasmerchant.event.EventBean;
import com.ralrolix.saas.saasmerchant.event.EventBusHelper;
import com.solrodor.commonui.dialog.DialogFactory;

import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivityDelegate;
import me.yokeyword.fragmentation.SupportHelper;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity implements ISupportActivity {
    /**
     * Created with the activity; every lifecycle override below forwards the matching call to it
     * so fragment stacking works.
     */
    private final SupportActivityDelegate delegate = new SupportActivityDelegate(this);
    /**
     * Built lazily by the first showLoading, then reused for every later call.
     */
    private Dialog loadingDialog;
    /**
     * Number of showLoading calls not yet matched by hideLoading.
     */
    private int loadingCount;

    @Override
    public SupportActivityDelegate getSupportDelegate() {
        return delegate;
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return delegate.getFragmentAnimator();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return delegate.onCreateFragmentAnimator();
    }

    public final <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportHelper.findFragment(this.getSupportFragmentManager(), fragmentClass);
    }

    @Override
    public void onBackPressedSupport() {
        delegate.onBackPressedSupport();
    }

    /**
     * Puts toFragment into the container as the root fragment through the delegate.
     */
    public final void loadFragment(int containerId, ISupportFragment toFragment, boolean addToBack, boolean isShared) {
        delegate.loadRootFragment(containerId, toFragment, addToBack, isShared);
    }

    /**
     * Example: two showLoading calls make the count 2 with the dialog showing. One hideLoading
     * leaves 1 and the dialog stays up; the second brings it to 0 and dismisses it.
     */
    public final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.createLoadingDialog(this);
        }

        synchronized (Integer.valueOf(loadingCount)) {
            incrementLoading();
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Before any showLoading the dialog is null, so this returns without touching the count.
     */
    public final void hideLoading() {
        if (loadingDialog != null) {
            synchronized (Integer.valueOf(loadingCount)) {
                if (loadingDialog != null) {
                    decrementLoading();
                    if (loadingDialog != null && getLoadingCount() <= 0) {
                        Dialog dialog = loadingDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            }
        }

    }

    public final ISupportFragment getTopFragment() {
        return SupportHelper.getTopFragment(this.getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        delegate.onBackPressed();
    }

    public final int getLoadingCount() {
        return this.loadingCount;
    }

    public final void incrementLoading() {
        ++this.loadingCount;
    }

    public final void decrementLoading() {
        --this.loadingCount;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState);
        // Registered here and unregistered first thing in onDestroy, so events reach the activity
        // only between those two calls.
        EventBusHelper.INSTANCE.register(this);
    }

    @Override
    protected void onPostCreate( Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        delegate.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBusHelper.INSTANCE.unregister(this);
        delegate.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The delegate sees each touch first; if it consumes it, normal dispatch is skipped.
        return delegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    // Events of type 2 close every registered activity
    @Subscribe
    public void onReceiveMessage(EventBean event) {
        if (event.getType() == 2) {
            this.finish();
        }

    }
}
