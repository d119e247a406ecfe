/*
 * Lists the account's shops, stores the one the user picks, and then leaves in one of two ways set
 * by the canLogout argument. With canLogout, the header offers logout and a pick opens home and
 * finishes the activity. Without it, the header offers close, and both a pick and back pop this
 * fragment. onViewCreated sets up the views first and then asks ShopStore to fetch the list. On
 * success the list is read back from ShopStore and shown, or an empty page appears; on failure an
 * error state shows.
 */
package com.ralrolix.saas.saasmerchant.home.shoplist

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.ralrolix.merchant.R
import com.ralrolix.saas.saasmerchant.AppRouter
import com.ralrolix.saas.saasmerchant.BaseFragment
import com.ralrolix.saas.saasmerchant.event.EventBean
import com.ralrolix.saas.saasmerchant.base.view.SaasEmptyPageView
import com.ralrolix.saas.saasmerchant.account.SessionManager
import com.ralrolix.saas.saasmerchant.account.ShopStore
import com.ralrolix.saas.saasmerchant.model.ShopListModel
import com.solrodor.commonui.util.StatusBarUtils
import com.solrodor.commonui.widget.recyclerview.PullToRefreshRecyclerView
import com.solrodor.commonui.widget.recyclerview.PullableRecyclerView

import org.greenrobot.eventbus.Subscribe

class ShopListFragment : BaseFragment() {

    /**
     * Overwritten from the arguments before any view setup reads it.
     */
    private var canLogout: Boolean = true
    private lateinit var recyclerView: PullToRefreshRecyclerView
    private lateinit var adapter: ShopListAdapter
    private lateinit var rootView: View
    private lateinit var statusView: View

    /**
     * Arguments must be read first because setupHeader and the pick listener branch on canLogout;
     * rootView must already be set by onCreateView.
     */
    private fun initViews() {
        readArguments()
        setupHeader()
        setupRecyclerView()
    }

    private fun readArguments() {
        // Throws if the fragment was created without arguments; a bundle missing the key yields
        // false.
        canLogout = arguments!!.getBoolean("canLogout")
    }

    private fun setupHeader() {
        // Exactly one of logout or close is shown and wired, never both.
        if (canLogout) {
            view!!.findViewById<LinearLayout>(R.id.tvLogout).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.tvLogout)
                .setOnClickListener { SessionManager.instance.logout() }
        } else {
            view!!.findViewById<LinearLayout>(R.id.tvLogout).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.ivClose).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.ivClose)
                .setOnClickListener { pop() }
        }
        // Sizes the top spacer to the status bar height by editing its layout params in place
        // before the first layout pass.
        statusView = rootView.findViewById(R.id.statusView)
        val params = statusView.layoutParams
        params.height = StatusBarUtils.getStatusBarHeight(activity as Context)
    }

    private fun setupRecyclerView() {
        recyclerView = rootView.findViewById(R.id.shopList)
        // Pull-to-load and pull-to-refresh are both off, so the list loads only once, from
        // onViewCreated.
        recyclerView.setAllowLoad(false)
        recyclerView.setAllowRefresh(false)
        val emptyView = SaasEmptyPageView(hostActivity)
        emptyView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        recyclerView.setEmptyView(emptyView)
        adapter = ShopListAdapter()
        // After a shop is picked it is stored. The shop list activity then opens home and
        // finishes; inside home the page closes itself (home follows the shop through event 31).
        adapter.setListener {
            // The chosen shop is stored before leaving in either mode.
            ShopStore.instance.selectShop(it)
            if (canLogout) {
                navigateAfterLogout()
                activity!!.finish()
            } else {
                pop()
            }
        }
        recyclerView.setAdapter(adapter)
    }

    private fun showShopList(shopListModel: ShopListModel?) {
        // A null model, or a null or empty accountDetail, shows the empty page instead of the
        // list.
        if (shopListModel == null || shopListModel.accountDetail == null || shopListModel.accountDetail!!.isNullOrEmpty()) {
            showEmptyState()
        } else {
            // Reads the list from ShopStore.instance.shopList rather than the parameter;
            // onViewCreated passes that same property.
            adapter.setShops(ShopStore.instance.shopList!!.accountDetail!!)
            recyclerView.pullableRecyclerView.setState(PullableRecyclerView.STATE_CONTENT)
            // Every outcome (content, empty or error) ends with refreshComplete(0).
            recyclerView.refreshComplete(0)
        }
    }

    private fun showEmptyState() {
        recyclerView.pullableRecyclerView.setState(PullableRecyclerView.STATE_EMPTY)
        recyclerView.refreshComplete(0)
    }

    private fun showLoadFailed() {
        recyclerView.pullableRecyclerView.setState(PullableRecyclerView.STATE_ERROR)
        recyclerView.refreshComplete(0)
    }

    private fun navigateAfterLogout() {
        AppRouter.openHome(activity as Activity)
    }

    override fun onBackPressed(): Boolean {
        if (!canLogout) {
            pop()
        }
        // Returns true only when it popped itself; with canLogout it returns false and leaves the
        // back press to the host.
        return !canLogout
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_shop_list, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe
    override fun onReceiveMessage(event: EventBean) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // The success callback takes no data and rereads ShopStore after the fetch finishes.
        ShopStore.instance.fetchShopList({ showShopList(ShopStore.instance.shopList) }, { showLoadFailed() })
    }

    companion object {
        /**
         * 返回一个新的 [ShopListFragment] 实例。
         */
        fun newInstance(canLogout: Boolean): ShopListFragment {
            val fragment = ShopListFragment()
            val args = Bundle()
            // Stores the flag under the same key that readArguments reads.
            args.putBoolean("canLogout", canLogout)
            fragment.arguments = args
            return fragment
        }
    }
}
