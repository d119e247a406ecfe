/*
 * Shows a success or failure result screen chosen by a boolean argument set through
 * Factory.create. onCreateView inflates the layout and binds views into fields, onViewCreated
 * reads the argument to fill title, icon and text, and both the back key and the button pop back
 * to HomeFragment. A small id-to-view cache serves findView and is emptied when the view is
 * destroyed.
 */
package com.ralrolix.saas.saasmerchant.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.BaseFragment;
import com.ralrolix.saas.saasmerchant.base.view.SaasTitleView;
import com.ralrolix.saas.saasmerchant.event.EventBean;
import com.ralrolix.saas.saasmerchant.home.HomeFragment;
import com.solrodor.commonui.util.StatusBarUtils;
import com.solrodor.commonui.widget.DotTextView;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;

public final class FetchResultFragment extends BaseFragment{
	private View statusView;
	private View rootView;
	private HashMap viewCache;
	private ImageView iconView;
	private TextView iconTextView;
	private TextView backHomeButton;
	private SaasTitleView titleView;

	/**
	 * onViewCreated reads the "success" argument through getArguments(), which create sets up.
	 */
	public static final Factory factory = new Factory();

	@Override
	public boolean onBackPressed() {
		// Returning true marks the back press as handled, so default back handling does not run
		// after the pop.
		this.navigateHome();
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View resView = inflater.inflate(R.layout.fragment_fetch_result, container, false);
		this.rootView = resView;
		// Views must be bound before returning, because onViewCreated uses titleView, iconView and
		// iconTextView right after.
		this.initViews();
		return this.rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cached views belong to the destroyed hierarchy; keeping them would give findView
		// stale views.
		this.clearViewCache();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle arguments = this.getArguments();

		// A missing "success" key reads as false and shows the failure state.
		if(arguments.getBoolean("success")) {
			this.titleView.getmMidView().setText(this.getResources().getString(R.string.fetch_result_fragment_success));
			this.iconView.setImageResource(R.drawable.img_accomplish);
			this.iconTextView.setTextColor(this.getResources().getColor(R.color.color_7e89d2));
			this.iconTextView.setText(this.getResources().getString(R.string.fetch_result_fragment_success));
		} else {
			this.titleView.getmMidView().setText(this.getResources().getString(R.string.fetch_result_fragment_fail));
			this.iconView.setImageResource(R.drawable.img_fail);
			this.iconTextView.setTextColor(this.getResources().getColor(R.color.color_e4b644));
			this.iconTextView.setText(this.getResources().getString(R.string.fetch_result_fragment_fail));
		}

	}

	@Override
	@Subscribe
	public  void onReceiveMessage(EventBean event){

	}

	private void initViews() {
		this.initTitleBar();
		this.initIconAndButton();
	}

	private void initTitleBar() {
		View tempView = this.rootView.findViewById(R.id.statusView);
		this.statusView = tempView;

		tempView = this.rootView.findViewById(R.id.title);
		this.titleView = (SaasTitleView)tempView;

		this.statusView.getLayoutParams().height = StatusBarUtils.INSTANCE.getStatusBarHeight(this.getHostActivity());

		DotTextView leftView = this.titleView.getmLeftView();
		// Hides the title's left control; the way back is the back key or the home button, both
		// through navigateHome.
		leftView.setVisibility(View.GONE);
	}

	private void initIconAndButton() {
		View tempView = this.rootView.findViewById(R.id.ivIcon);
		this.iconView = (ImageView)tempView;

		tempView = this.rootView.findViewById(R.id.tvIcon);
		this.iconTextView = (TextView)tempView;

		TextView backBtn = (TextView) rootView.findViewById(R.id.btnBackHome);
		backHomeButton = backBtn;
		backHomeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public final void onClick(View it) {
				navigateHome();
			}
		});
	}

	private void navigateHome() {
		this.popToFragment(HomeFragment.class, false);
	}

	@Override
	public View findView(int id) {
		if(this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		// Checks the cache first; on a miss it searches the fragment's view and stores the result,
		// returning null while the fragment has no view.
		View view = (View)this.viewCache.get(Integer.valueOf(id));
		if(view == null) {
			View fragmentView = this.getView();
			if(fragmentView == null) {
				return null;
			}

			view = fragmentView.findViewById(id);
			this.viewCache.put(id, view);
		}

		return view;
	}

	@Override
	public void clearViewCache() {
		if(this.viewCache != null) {
			this.viewCache.clear();
		}

	}


	public static final class Factory {

		private Factory() {
		}

		// Creates the fragment showing either the success or the failure result
		public FetchResultFragment create(boolean success) {
			FetchResultFragment fragment = new FetchResultFragment();
			fragment.setArguments(new Bundle());
			Bundle arguments = fragment.getArguments();
			arguments.putBoolean("success", success);
			return fragment;
		}

	}



}
