/*
 * Stands in for me.yokeyword.fragmentation.SupportFragmentDelegate of the Fragmentation library
 * (not served). One per fragment:
 * - the stack: start (hide the top, add the new fragment, back stack entry named by its class),
 *   pop, popTo; tabs: loadMultipleRootFragment and showHideFragment in the child manager;
 * - visibility: the fragment is visible while it is resumed, not hidden, its user-visible hint is
 *   set (pagers) and its parent fragment is visible. On each change it gets onSupportVisible or
 *   onSupportInvisible, the first time also onLazyInitView; its children are told after it
 *   (when shown) or before it (when hidden);
 * - the soft keyboard.
 * The on* methods without a body are the defaults a fragment's own callback forwards to.
 */
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragmentDelegate {
    private final ISupportFragment support;
    private final Fragment fragment;
    private FragmentActivity activity;
    private Bundle savedInstanceState;
    private boolean resumed;
    private boolean visible;
    private boolean firstVisible = true;

    public SupportFragmentDelegate(ISupportFragment support) {
        this.support = support;
        this.fragment = (Fragment) support;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onNewBundle(Bundle args) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public boolean isSupportVisible() {
        return visible;
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return null;
    }

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    /** Not consumed by default. */
    public boolean onBackPressedSupport() {
        return false;
    }

    public void onAttach(Activity activity) {
        this.activity = (FragmentActivity) activity;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onResume() {
        resumed = true;
        updateVisible();
    }

    public void onPause() {
        resumed = false;
        updateVisible();
    }

    public void onHiddenChanged(boolean hidden) {
        updateVisible();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        updateVisible();
    }

    /** A recreated view is initialised again on its first show. */
    public void onDestroyView() {
        firstVisible = true;
    }

    public void onDestroy() {
    }

    void updateVisible() {
        Fragment parent = fragment.getParentFragment();
        boolean shown = resumed && !fragment.isHidden() && fragment.getUserVisibleHint()
                && (!(parent instanceof ISupportFragment) || ((ISupportFragment) parent).isSupportVisible());
        if (shown == visible) {
            return;
        }
        visible = shown;
        if (shown) {
            if (firstVisible) {
                firstVisible = false;
                support.onLazyInitView(savedInstanceState);
            }
            support.onSupportVisible();
            updateChildren();
        } else {
            updateChildren();
            support.onSupportInvisible();
        }
    }

    private void updateChildren() {
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            if (child instanceof ISupportFragment) {
                ((ISupportFragment) child).getSupportDelegate().updateVisible();
            }
        }
    }

    /** Pushes toFragment on this fragment's stack, over the top one, which is hidden. */
    public void start(ISupportFragment toFragment) {
        FragmentManager fragmentManager = fragment.getFragmentManager();
        Fragment top = (Fragment) SupportHelper.getTopFragment(fragmentManager);
        String tag = toFragment.getClass().getName();
        fragmentManager.beginTransaction()
                .add(top.getId(), (Fragment) toFragment, tag)
                .hide(top)
                .addToBackStack(tag)
                .commit();
    }

    /** Pops the top of this fragment's stack (run by the main looper). */
    public void pop() {
        fragment.getFragmentManager().popBackStack();
    }

    /** Pops back to the latest fragment of the class; includeTargetFragment pops it too. */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        fragment.getFragmentManager().popBackStack(targetFragmentClass.getName(),
                includeTargetFragment ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    /** Tabs: adds all the fragments to containerId in the child manager, showing only showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment toFragment = (Fragment) toFragments[i];
            transaction.add(containerId, toFragment, toFragment.getClass().getName());
            if (i != showPosition) {
                transaction.hide(toFragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    /** Tabs: shows showFragment and hides the other fragments of the child manager. */
    public void showHideFragment(ISupportFragment showFragment) {
        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction().show((Fragment) showFragment);
        for (Fragment other : fragmentManager.getFragments()) {
            if (other != showFragment && other instanceof ISupportFragment) {
                transaction.hide(other);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    public void hideSoftInput() {
        Activity host = fragment.getActivity();
        if (host == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(host.getWindow().getDecorView().getWindowToken(), 0);
    }

    /** Focuses the view and shows the keyboard for it a moment later, once it can take input. */
    public void showSoftInput(final View view) {
        final InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }
}
