/*
 * Base class for fragments hosted by Fragmentation. It forwards lifecycle, visibility, navigation
 * and keyboard calls to a SupportFragmentDelegate and exposes three hooks to subclasses:
 * onFirstShown after lazy init, onLazyLoad on each show and onLazyUnload on each hide. It is
 * subscribed to EventBusHelper only while started, and subclasses must supply onReceiveMessage. A
 * view-by-id cache backs findView and is cleared when the view is destroyed. It also has its own
 * counted loading dialog, separate from the host activity's.
 */
package com.ralrolix.saas.saasmerchant;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;

import com.ralrolix.saas.saasmerchant.event.EventBean;
import com.ralrolix.saas.saasmerchant.event.EventBusHelper;
import com.solrodor.commonui.dialog.DialogFactory;

import java.util.Arrays;
import java.util.HashMap;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment implements ISupportFragment {
    /**
     * Maps view id to the View found for it; created on first findView and emptied in
     * onDestroyView so views from a discarded hierarchy are not returned.
     */
    private HashMap viewCache;
    private final SupportFragmentDelegate delegate = new SupportFragmentDelegate(this);
    /**
     * Host activity taken from the delegate in onAttach; null before the fragment is attached.
     */
    protected FragmentActivity activity;
    private Dialog loadingDialog;
    private int loadingCount;

    public final SupportFragmentDelegate getDelegate() {
        return this.delegate;
    }

    protected final FragmentActivity getHostActivity() {
        return this.activity;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode,  Bundle data) {
        this.delegate.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onEnterAnimationEnd( Bundle savedInstanceState) {
        this.delegate.onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onLazyInitView( Bundle savedInstanceState) {
        this.delegate.onLazyInitView(savedInstanceState);
        // The delegate handles lazy init first, then the subclass hook runs.
        onFirstShown(savedInstanceState);
    }

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return this.delegate;
    }

    @Override
    public void onNewBundle(Bundle args) {
        this.delegate.onNewBundle(args);
    }

    @Override
    public void onSupportVisible() {
        this.delegate.onSupportVisible();
        // The delegate is updated first, so a subclass reading isSupportVisible inside onLazyLoad
        // sees the new state.
        onLazyLoad();
    }

    @Override
    public void onSupportInvisible() {
        this.delegate.onSupportInvisible();
        // Same order on hiding: delegate first, then onLazyUnload.
        onLazyUnload();
    }

    @Override
    public boolean isSupportVisible() {
        return this.delegate.isSupportVisible();
    }

    /**
     * First-shown hook: runs once, when the fragment is first shown (again after its view was
     * recreated), just before onLazyLoad. First loads go here.
     */
    public void onFirstShown(Bundle savedInstanceState) {
    }

    /**
     * Shown hook: runs each time the fragment becomes visible (pushed, popped back to, its tab or
     * pager page selected, its activity resumed), the first time included.
     */
    public void onLazyLoad() {
    }

    /**
     * Hidden hook: runs each time the fragment stops being visible (covered, popped, its tab or
     * page left, its activity paused).
     */
    public void onLazyUnload() {
    }

    /**
     * Whether a shown fragment's periodic refresh runs.
     */
    protected boolean isPollingEnabled() {
        // Subclasses override this with false to turn the refresh off; the default is on.
        return true;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return this.delegate.onCreateFragmentAnimator();
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.delegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach( Activity activity ) {
        super.onAttach(activity);
        this.delegate.onAttach(activity);
        FragmentActivity attachedActivity = this.delegate.getActivity();
        // Stored for getHostActivity and subclasses.
        this.activity = attachedActivity;
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.delegate.onCreate(savedInstanceState);
        // Reset on each onCreate, so a recreated fragment starts with no outstanding loading
        // calls.
        this.loadingCount = 0;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return this.delegate.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onDestroy() {
        this.delegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        this.delegate.onDestroyView();
        super.onDestroyView();
        // Runs after the view is gone, so a later findView finds no root view and returns null
        // until a new view exists, then fills the cache again from it.
        clearViewCache();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.delegate.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.delegate.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.delegate.onResume();
    }

    @Override
    public void onSaveInstanceState( Bundle outState) {
        super.onSaveInstanceState(outState);
        this.delegate.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop before super, so a stopped fragment
        // receives no events.
        EventBusHelper.INSTANCE.register(this);
    }

    @Override
    public void onStop() {
        EventBusHelper.INSTANCE.unregister(this);
        super.onStop();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Routed through onBackPressed so subclasses override that single method; its boolean is
        // what Fragmentation receives.
        return onBackPressed();
    }

    public boolean onBackPressed() {
        return this.delegate.onBackPressedSupport();
    }

    public void pop() {
        this.delegate.pop();
    }

    public final void showFragment(ISupportFragment showFragment) {
        this.delegate.showHideFragment(showFragment);
    }

    /**
     * Loads the fragments as roots into the container (tabs) and shows the one at showPosition.
     */
    public final void loadRootFragments(int containerId, int showPosition,  ISupportFragment ... toFragments) {
        // Hands the delegate a copy of the varargs array rather than the caller's array.
        this.delegate.loadMultipleRootFragment(containerId, showPosition, Arrays.copyOf(toFragments, toFragments.length));
    }

    public final void startFragment(ISupportFragment toFragment) {
        this.delegate.start(toFragment);
    }

    public final void popToFragment( Class<?> targetFragmentClass, boolean includeTargetFragment) {
        // With includeTargetFragment true, the target fragment is popped as well as everything
        // above it.
        this.delegate.popTo(targetFragmentClass, includeTargetFragment);
    }

    /**
     * Hides the soft keyboard.
     */
    protected final void hideSoftInput() {
        this.delegate.hideSoftInput();
    }

    /**
     * Focuses the view and shows the soft keyboard for it.
     */
    protected final void showSoftInput(View view) {
        this.delegate.showSoftInput(view);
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

    public final void showLoading() {
        if (loadingDialog == null) {
            // The dialog is built on the host activity but counted per fragment, independently of
            // BaseActivity's count.
            loadingDialog = DialogFactory.createLoadingDialog(this.getActivity());
        }

        synchronized (Integer.valueOf(loadingCount)) {
            incrementLoading();
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }
    }

    public final void hideLoading() {
        if (loadingDialog != null) {
            synchronized (Integer.valueOf(loadingCount)) {
                if (loadingDialog != null) {
                    decrementLoading();
                    // The dialog is dismissed only once every showLoading has been matched, as in
                    // BaseActivity.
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

    @Subscribe
    public abstract void onReceiveMessage(EventBean eventBean);

    /**
     * Example: the first call for an id searches the root view and caches the result; later calls
     * return the cached View without searching. A null result is stored but looked up again next
     * time. Returns null while the fragment has no view.
     */
    public View findView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * The fragment's view; throws while it has none (support library 28 lacks this member).
     */
    public final View requireView() {
        // Unlike findView, this throws IllegalStateException instead of returning null when there
        // is no view.
        View view = this.getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwarded after super so the delegate can use the pager visibility hint in its
        // visibility tracking.
        this.delegate.setUserVisibleHint(isVisibleToUser);
    }
}
