/*
 * Declares how a list delegate maps positions and items to integer view types; the default
 * createView routes through the nested helper, which returns null unless an implementer overrides
 * it.
 */
package com.solrodor.commonui.widget.recyclerview.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface ViewDelegate {

  final static class ViewDelegateDefaults {

    public static int defaultItemType(ViewDelegate delegate, int position) {
      return 0;
    }

    public static View defaultCreateView(
        ViewDelegate delegate,
        int viewType,
        ViewGroup parent
    ) {
      return null;
    }
  }

  int getItemType(int position);

  int getItemTypeFor(Object item);

  default View createView(int viewType, ViewGroup parent) {
    return ViewDelegateDefaults.defaultCreateView(this, viewType, parent);
  }
}
