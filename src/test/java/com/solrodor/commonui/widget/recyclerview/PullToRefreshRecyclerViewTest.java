/*
 * Builds a PullToRefreshRecyclerView in a bare activity with an empty view, a retry listener and a
 * one-row-type adapter, then moves its pullable view through states 1, 0 and 2. The assertions tie
 * each state to what is visible: 1 shows the rows and hides the empty view, 0 shows the empty view
 * and hides the list, and 2 hides the empty view and shows the error text and a retry button whose
 * click reaches the listener set before.
 */
package com.solrodor.commonui.widget.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrolix.saas.saasmerchant.base.view.SaasEmptyPageView;
import com.solrodor.commonui.widget.recyclerview.adapter.BaseRecyclerAdapter;
import com.solrodor.commonui.widget.recyclerview.adapter.ViewDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The pull-to-refresh list as the list screens set it up: rows, the empty view, the error view. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshRecyclerViewTest {

    /** A list adapter of the app's kind: one row type, built by its ViewDelegate. */
    static class Names extends BaseRecyclerAdapter<String> {
        /**
         * One ViewDelegate answers type 0 for every item and view type and creates a plain
         * TextView, which is why convert can cast itemView to TextView.
         */
        Names(Activity activity) {
            super(activity);
            addItemDelegate(new ViewDelegate() {
                @Override
                public int getItemType(int viewType) {
                    return 0;
                }

                @Override
                public int getItemTypeFor(Object item) {
                    return 0;
                }

                @Override
                public View createView(int viewType, ViewGroup parent) {
                    return new TextView(parent.getContext());
                }
            });
        }

        @Override
        public void convert(RecyclerViewHolder holder, String data, int itemType, int position) {
            ((TextView) holder.itemView).setText(data);
        }
    }

    /**
     * Joins the texts of the RecyclerView's attached children with commas; before layout there are
     * no children, so the result would be empty.
     */
    private static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(i > 0 ? "," : "").append(((TextView) list.getChildAt(i)).getText());
        }
        return out.toString();
    }

    @Test
    public void showsRowsThenTheEmptyViewThenTheErrorViewWhoseRetryCallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshRecyclerView list = new PullToRefreshRecyclerView(activity);
        View empty = new SaasEmptyPageView(activity);
        list.setEmptyView(empty);
        // A one-element array lets the lambda count clicks, which a plain local int could not.
        int[] retries = {0};
        list.getPullableRecyclerView().setDefaultRetryClickListener(v -> retries[0]++);
        Names adapter = new Names(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);

        adapter.setList(Arrays.asList("小林鲜果", "城西店"));
        list.getPullableRecyclerView().setState(1);
        // Runs the pending main-looper tasks so the RecyclerView has laid out its rows before
        // rows() reads them.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = list.getPullableRecyclerView().getRecyclerView();
        assertTrue(recycler.isShown());
        assertEquals("小林鲜果,城西店", rows(recycler));
        assertFalse(empty.isShown());

        list.getPullableRecyclerView().setState(0);
        assertTrue(empty.isShown());
        assertFalse(recycler.isShown());

        list.getPullableRecyclerView().setState(2);
        // The error message and retry views are looked up by the library's own ids, not the app's.
        assertFalse(empty.isShown());
        TextView message = list.findViewById(com.solrodor.commonui.R.id.tv_empty_error_text);
        TextView retry = list.findViewById(com.solrodor.commonui.R.id.tv_empty_error_retry_btn);
        assertTrue(message.isShown());
        assertEquals("网络连接失败，请稍后重试", message.getText().toString());
        assertEquals("重新加载", retry.getText().toString());
        retry.performClick();
        assertEquals(1, retries[0]);
    }
}
