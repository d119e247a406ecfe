/*
 * Tests drive BaseFragment screens inside HostActivity under Robolectric. Each test hosts a root
 * fragment through host, which sets up the activity, loads the root into its container and idles
 * the main looper so the transaction is committed. Page counts the base class's first-shown,
 * lazy-load and back hooks. Tabs nests three Pages in a MarketListViewPager, so the assertions
 * read those counters after pushes, pops, pager switches and overlapping loading calls. Every step
 * that commits fragments is followed by idling the main looper before any state is checked.
 */
package com.ralrolix.saas.saasmerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrolix.saas.saasmerchant.event.EventBean;
import com.ralrolix.saas.saasmerchant.home.marketing.coupon.MarketListViewPager;
import com.solrodor.commonui.tabs.TabItem;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The fragment stack of BaseActivity/BaseFragment on the Fragmentation stand-in, and pager pages. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /** A screen that counts the base's hooks: first shown, shown, back. */
    public static class Page extends BaseFragment {
        /**
         * Counters bumped by the overridden hooks; the tests read them directly as package-visible
         * fields.
         */
        int firstShown, shown, backs;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A bare TextView is enough as content, since the tests check only lifecycle hooks and
            // visibility, not layout.
            return new TextView(getContext());
        }

        @Override
        public void onFirstShown(Bundle savedInstanceState) {
            firstShown++;
        }

        @Override
        public void onLazyLoad() {
            // Counts every showing, the first one included, so a page shown at launch and shown
            // again after a pop reaches 2.
            shown++;
        }

        @Override
        public boolean onBackPressed() {
            backs++;
            // Counts the back press, then lets the base decide; for the root, the second back in
            // the first test ends with the activity finishing.
            return super.onBackPressed();
        }

        @Subscribe
        @Override
        public void onReceiveMessage(EventBean eventBean) {
        }
    }

    /** Three Pages in the app's MarketListViewPager on the child manager, as GroupFragment has them. */
    public static class Tabs extends Page {
        /**
         * The pages are created once per Tabs, so the instances the pager shows are the same ones
         * the tests inspect through firstShownCounts.
         */
        final List<Page> pages = Arrays.asList(new Page(), new Page(), new Page());
        MarketListViewPager pager;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            pager = new MarketListViewPager(getContext());
            return pager;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The tabs are attached with the child fragment manager, so the three pages nest under
            // Tabs rather than sitting on the activity's stack.
            pager.setTabs(new ArrayList<>(Arrays.asList(new TabItem(pages.get(0), "生效中", 1),
                    new TabItem(pages.get(1), "待生效", 2), new TabItem(pages.get(2), "已结束", 3))), getChildFragmentManager());
        }

        String firstShownCounts() {
            // Renders the three first-shown counts as, for example, "[1, 0, 0]", so a test can
            // compare all three in one assertion.
            return "[" + pages.get(0).firstShown + ", " + pages.get(1).firstShown + ", " + pages.get(2).firstShown + "]";
        }
    }

    private static HostActivity host(BaseFragment root) {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        activity.loadFragment(HostActivity.CONTAINER, root, true, false);
        // Idling runs the posted fragment transaction; without it, the root would not yet be
        // attached or visible when the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startPushesAndBackPopsThenTheRootsBackFinishesTheActivity() {
        Page root = new Page(), second = new Page();
        HostActivity activity = host(root);
        assertTrue(root.isSupportVisible());
        assertEquals(1, root.firstShown);

        root.startFragment(second);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(second, activity.getTopFragment());
        assertTrue(second.isSupportVisible());
        assertFalse(root.isSupportVisible());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, second.backs); // the top fragment was asked first
        assertSame(root, activity.getTopFragment());
        assertTrue(root.isSupportVisible());
        // Shown twice, once at launch and once when second is popped, while firstShown stays at 1.
        assertEquals(2, root.shown);
        assertEquals(1, root.firstShown);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, root.backs);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachPagerPageGetsItsFirstShownHookOnceWhenItIsShown() {
        Tabs tabs = new Tabs();
        host(tabs);
        // All three pages are created (offscreen limit 2); only the current one is shown.
        assertTrue(tabs.pages.get(2).isResumed());
        assertEquals("[1, 0, 0]", tabs.firstShownCounts());

        tabs.pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1, 1, 0]", tabs.firstShownCounts());
        assertFalse(tabs.pages.get(0).isSupportVisible());

        tabs.pager.setCurrentItem(0);
        tabs.pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Moving to page 0 and back to 1 shows page 1 again, so its lazy-load count rises to 2
        // while its first-shown count stays at 1.
        assertEquals("[1, 1, 0]", tabs.firstShownCounts());
        assertEquals(2, tabs.pages.get(1).shown);
    }

    @Test
    public void theLoadingDialogStaysUntilTheLastOfTwoOverlappingLoadsEnds() {
        Page page = new Page();
        HostActivity activity = host(page);
        activity.showLoading(); // two loads of the activity, as HomeFragment's survey loads
        activity.showLoading();
        // The dialog is taken after both showLoading calls, and the same one must stay showing
        // until the number of hideLoading calls matches them.
        Dialog loading = ShadowDialog.getLatestDialog();
        activity.hideLoading();
        assertTrue("dismissed while a load still runs", loading.isShowing());
        activity.hideLoading();
        assertFalse(loading.isShowing());

        page.showLoading(); // and of a fragment, as ProductListFragment's group and product loads
        page.showLoading();
        loading = ShadowDialog.getLatestDialog();
        page.hideLoading();
        assertTrue("dismissed while a load still runs", loading.isShowing());
        page.hideLoading();
        assertFalse(loading.isShowing());
    }
}
