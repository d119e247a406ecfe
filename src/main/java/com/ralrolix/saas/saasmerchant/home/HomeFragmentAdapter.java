package com.ralrolix.saas.saasmerchant.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class HomeFragmentAdapter extends FragmentPagerAdapter {
    private final ArrayList<? extends Fragment> fragments;

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {

        return this.fragments.size();
    }

    public HomeFragmentAdapter(FragmentManager manager, ArrayList<? extends Fragment> list) {
        super(manager);

        this.fragments = list;
    }
}
