/*
 * Stands in for me.yokeyword.fragmentation.SupportActivityDelegate of the Fragmentation library
 * (not served). One per activity: loads the root fragment into the activity's one container and
 * hands the back press to the visible fragment first. Transactions go to the support library's
 * FragmentManager; no animations.
 */
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivityDelegate {
    private final ISupportActivity support;
    private final FragmentActivity activity;

    public SupportActivityDelegate(ISupportActivity support) {
        this.support = support;
        this.activity = (FragmentActivity) support;
    }

    public FragmentAnimator getFragmentAnimator() {
        return null;
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return null;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onPostCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    /** Touches are never blocked (there are no transition animations to wait for). */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Adds the root fragment (tagged with its class name) to the container and runs the
     * transaction at once, so the root is there when onCreate returns.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        String tag = toFragment.getClass().getName();
        FragmentTransaction transaction = fragmentManager.beginTransaction().add(containerId, (Fragment) toFragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
        fragmentManager.executePendingTransactions();
    }

    /**
     * The activity's back: the visible fragment, then its parents, may consume it; otherwise the
     * activity's onBackPressedSupport runs.
     */
    public void onBackPressed() {
        ISupportFragment active = findActiveFragment(activity.getSupportFragmentManager(), null);
        if (!dispatchBackPressed(active)) {
            support.onBackPressedSupport();
        }
    }

    /** Pops when the stack holds more than one fragment, else finishes the activity. */
    public void onBackPressedSupport() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(activity);
        }
    }

    // The deepest visible fragment: the last visible one of the manager, then of its children.
    private static ISupportFragment findActiveFragment(FragmentManager fragmentManager, ISupportFragment parent) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ISupportFragment && ((ISupportFragment) fragment).isSupportVisible()) {
                return findActiveFragment(fragment.getChildFragmentManager(), (ISupportFragment) fragment);
            }
        }
        return parent;
    }

    private static boolean dispatchBackPressed(ISupportFragment fragment) {
        if (fragment == null) {
            return false;
        }
        if (fragment.onBackPressedSupport()) {
            return true;
        }
        Fragment parent = ((Fragment) fragment).getParentFragment();
        return parent instanceof ISupportFragment && dispatchBackPressed((ISupportFragment) parent);
    }
}
