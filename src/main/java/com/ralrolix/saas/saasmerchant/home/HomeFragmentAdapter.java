package com.ralrolix.saas.saasmerchant.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.q;

import java.util.ArrayList;

public final class HomeFragmentAdapter extends q {
    private final ArrayList<? extends Fragment> fragments;

    @Override
    public Fragment a(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int b() {

        return this.fragments.size();
    }

    public HomeFragmentAdapter(FragmentManager manager, ArrayList<? extends Fragment> list) {
        super(manager);

        this.fragments = list;
    }
}
