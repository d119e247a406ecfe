/*
 * Shows the About screen. onCreateView inflates the layout, then onViewCreated wires the back
 * arrow to pop the fragment and fills the version label. Views are looked up through findView,
 * which caches each result by id until onDestroyView clears the cache; the back key also pops.
 */
package com.ralrolix.saas.saasmerchant.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.BaseFragment;
import com.ralrolix.saas.saasmerchant.event.EventBean;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

/**
 *
 * 关于页
 *
 */
public final class AboutFragment extends BaseFragment {

    /**
     * Shared factory; each create call returns a new fragment with no arguments.
     */
    public static final Factory factory = new Factory();

    @Override
    public View findView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // A null cache entry triggers a fresh findViewById, so ids absent from the layout are
        // looked up again on every call; before the view exists, null is returned and nothing is
        // cached.
        View view = (View)viewCache.get(viewId);
        if (view == null) {
            android.view.View target = getView();
            if (target == null) {
                return null;
            }
            view = target.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public boolean onBackPressed() {
        pop();
        // Returning true reports the back press as handled here.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, so the cache is emptied and refilled
        // lazily after the next onCreateView.
        clearViewCache();
    }

    // 关于页不处理任何事件
    @Override
    @Subscribe
    public void onReceiveMessage(EventBean event) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ImageView imageView;
        imageView = (ImageView)findView(R.id.ivBack);
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    AboutFragment.this.pop();
                }
            });
        }
        TextView tv = (TextView) findView(R.id.mTvVersion);
        if(tv != null){
            tv.setText("版本 v1.1.0");
        }
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    private HashMap viewCache;


    public static final class Factory {
        private Factory() {}

        public final AboutFragment create() {
            return new AboutFragment();
        }
    }
}
