/*
 * Shows a paged list of the selected shop's orders, filtered by order status and by delivery
 * method through two dropdown popups. Each filter choice, pull-to-refresh, retry tap or matching
 * event bus message reloads page 1 through loadOrders, while pulling up asks for the next page.
 * Results go into OrderListAdapter, and the list view's state is then set from what the adapter
 * holds. pageNumber, the two filter keys and merchantId are shared state, read each time a request
 * is built. Tapping an order card opens its detail page for the current merchant.
 */
package com.ralrolix.saas.saasmerchant.order.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralrolix.merchant.R
import com.ralrolix.saas.saasmerchant.BaseFragment
import com.ralrolix.saas.saasmerchant.base.view.SaasEmptyPageView
import com.ralrolix.saas.saasmerchant.account.ShopStore
import com.ralrolix.saas.saasmerchant.dp2px
import com.ralrolix.saas.saasmerchant.event.EventBean
import com.ralrolix.saas.saasmerchant.getAppDrawable
import com.ralrolix.saas.saasmerchant.model.MotherModel
import com.ralrolix.saas.saasmerchant.model.OrderListFooter
import com.ralrolix.saas.saasmerchant.model.OrderListModel
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener
import com.ralrolix.saas.saasmerchant.order.detail.OrderDetailFragment
import com.ralrolix.saas.saasmerchant.order.search.SearchFragment
import com.ralrolix.saas.saasmerchant.products.productedit.edit.TextTabData
import com.ralrolix.saas.saasmerchant.products.view.ExpandGroupPopup
import com.solrodor.commonui.toast.ToastManager
import com.solrodor.commonui.widget.recyclerview.PullToRefreshLayout
import com.solrodor.dns.TaskManager
import kotlinx.android.synthetic.main.fragment_order_list.*
import org.greenrobot.eventbus.Subscribe

class OrderListFragment : BaseFragment() {

    companion object {
    }

    /**
     * Page of the most recent request: reset to 1 for full reloads, raised by one for load-more,
     * and lowered again when a load-more request fails.
     */
    private var pageNumber = 1
    private lateinit var mAdapter: OrderListAdapter

    /**
     * Keys of the chosen status and delivery tabs, sent with every request; they start empty and
     * change only through setStatusFilter and setDeliveryFilter.
     */
    private var statusFilter = ""
    private var deliveryFilter = ""
    /**
     * Read from ShopStore when the view is created and again on events 1001 and 31; used for every
     * request and for the detail page.
     */
    private var merchantId: String = ""

    /**
     * onOrderStatusTabSelect indexes this list with the popup's position, so the popup tabs are
     * built from this list in the same order; index 0 supplies the initial label.
     */
    private val orderStatusTabs: ArrayList<OrderStatusFilterBase> =
        arrayListOf<OrderStatusFilterBase>(
            OrderStatusAllFilter(
                TextTabData(
                    "全部状态"
                )
            ),
            OrderStatusPendingPayFilter(
                TextTabData(
                    "待支付"
                )
            ),
            OrderStatusPendingDeliveryFilter(
                TextTabData(
                    "待发货"
                )
            ),
            OrderStatusAlreadySendFilter(TextTabData("待收货")),
            OrderStatusFinishFilter(
                TextTabData(
                    "已完成"
                )
            ),
            OrderStatusCancelFilter(
                TextTabData(
                    "已取消"
                )
            )
        )

    private lateinit var mOrderStatusPopupWindow: ExpandGroupPopup

    /**
     * Same position-to-index rule as orderStatusTabs, used by onDeliveryMethodTabSelect.
     */
    private val orderTypeTabs: ArrayList<TabFilterBase> = arrayListOf<TabFilterBase>(
        DeliveryMethodAllFilter(TextTabData("全部订单")),
        DeliveryMethodExpressFilter(TextTabData("快递订单")),
        DeliveryMethodIntraCityFilter(TextTabData("同城订单")),
        DeliveryMethodPickUpFilter(TextTabData("自提订单"))
    )

    private lateinit var mDeliveryMethodPopupWindow: ExpandGroupPopup

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        merchantId = ShopStore.instance.selectedShopId ?: ""

        return inflater.inflate(R.layout.fragment_order_list, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initFilterViews()
        initTitleView()
        initRecyclerView()
    }

    override fun onFirstShown(savedInstanceState: Bundle?) {
        super.onFirstShown(savedInstanceState)
        showLoading()
        // First load of page 1 with both filters at their starting values.
        loadOrders(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe
    override fun onReceiveMessage(event: EventBean) {
        // For event types 1001 and 31 the selected shop is re-read before page 1 is reloaded, so
        // later requests and detail pages use the new merchantId.
        if (event.type == 1001
            || event.type == 31
        ) {
            merchantId = ShopStore.instance.selectedShopId ?: ""
            loadOrders(false)
        }
    }

    private fun initFilterViews() {
        // These click listeners use popup fields that are assigned further down; they are only
        // read when a click happens, after this method has finished.
        orderTypeFilterTv.text = orderTypeTabs[0].tab.tabText
        orderTypeFilterTv.setOnClickListener {
            setArrowUpIcon(it as TextView)
            mDeliveryMethodPopupWindow.showAtAnchor(it)
        }

        orderStatusFilterTv.text = orderStatusTabs[0].tab.tabText
        orderStatusFilterTv.setOnClickListener {
            setArrowUpIcon(it as TextView)
            mOrderStatusPopupWindow.showAtAnchor(it)
        }

        // The second callback runs when the popup closes and turns the arrow back down, undoing
        // setArrowUpIcon from the click.
        mOrderStatusPopupWindow = ExpandGroupPopup(
            hostActivity, this::onOrderStatusTabSelect,
            { setArrowDownIcon(orderStatusFilterTv) }
        )
        // Tabs are copied from orderStatusTabs in list order, so a popup position is also an index
        // into that list.
        mOrderStatusPopupWindow.setTabs(
            ArrayList<TextTabData>().apply {
                orderStatusTabs.forEach {
                    this.add(it.tab)
                }
            })


        mDeliveryMethodPopupWindow = ExpandGroupPopup(
            hostActivity, this::onDeliveryMethodTabSelect,
            { setArrowDownIcon(orderTypeFilterTv) }
        )
        mDeliveryMethodPopupWindow.setTabs(
            ArrayList<TextTabData>().apply {
                orderTypeTabs.forEach {
                    this.add(it.tab)
                }
            })
    }

    private fun setArrowDownIcon(view: TextView?) {
        view?.setCompoundDrawablesWithIntrinsicBounds(
            null, null,
            getAppDrawable(R.drawable.icon_arrow_down), null
        )
    }

    /**
     * The filter is applied and the reload started before the label text changes.
     */
    private fun onOrderStatusTabSelect(position: Int) {
        setStatusFilter(orderStatusTabs[position].key)
        orderStatusFilterTv.text = orderStatusTabs[position].tab.tabText
    }

    private fun setStatusFilter(key: String) {
        statusFilter = key
        showLoading()
        loadOrders(false)
    }

    private fun setDeliveryFilter(key: String) {
        deliveryFilter = key
        showLoading()
        loadOrders(false)
    }

    private fun setArrowUpIcon(view: TextView) {
        view.setCompoundDrawablesWithIntrinsicBounds(
            null, null,
            getAppDrawable(R.drawable.icon_arrow_up), null
        )
    }

    private fun onDeliveryMethodTabSelect(position: Int) {
        setDeliveryFilter(orderTypeTabs[position].key)
        orderTypeFilterTv.text = orderTypeTabs[position].tab.tabText
    }

    private fun initTitleView() {
        titleView.setTitle("订单管理")
        titleView.getmLeftView().visibility = View.GONE
        // The search page is started through the parent fragment, so this fragment must sit inside
        // a BaseFragment or the cast throws.
        titleView.setRightClickListener { (parentFragment as BaseFragment).startFragment(SearchFragment.Companion.newInstance()) }
        titleView.setRightTextBg(R.drawable.icon_search)
    }

    private fun initRecyclerView() {
        orderListRv?.apply {

            // Load-more starts off; handleOrderList switches it on only after a page with more
            // than 17 orders.
            setAllowRefresh(true)
            setAllowLoad(false)
            setEmptyView(SaasEmptyPageView(hostActivity).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            })

            // Starts in the state handleOrderList uses for a non-empty list.
            pullableRecyclerView.setState(1)

            mAdapter = OrderListAdapter(parentFragment as BaseFragment, this@OrderListFragment::onItemEvent)
            this.setAdapter(mAdapter)

            pullableRecyclerView.setDefaultRetryClickListener {
                loadOrders(false)
            }

            pullableRecyclerView.recyclerView.clipToPadding = false
            // The top padding is converted from dp, while the bottom padding is 10 raw pixels.
            pullableRecyclerView.recyclerView.setPadding(0, dp2px(10f), 0, 10)
        }

        // Refresh always goes back to page 1; load-more asks for pageNumber + 1.
        orderListRv?.setOnRefreshListener(object : PullToRefreshLayout.OnRefreshListener {
            override fun onRefresh(layout: PullToRefreshLayout?) {
                loadOrders(false)
            }
            override fun onLoadMore(layout: PullToRefreshLayout?) {
                loadOrders(true)
            }
        })
    }

    private fun onItemEvent(event: OrderCardEvent) {
        when (event) {

            is OrderCardClick -> {
                val orderId = event.model.orderId

                // A null or empty id only shows a toast, so the !! below runs only on a non-empty
                // id.
                if (orderId.isNullOrEmpty()) {
                    ToastManager.getInstance().show("orderId 为空")
                    return
                } else {
                    (parentFragment as BaseFragment).startFragment(
                        OrderDetailFragment.Companion.newInstance(merchantId, event.model.orderId!!)
                    )
                }
            }
        }
    }

    private fun loadOrders(loadMore: Boolean) {
        // Example: after pages 1 and 2 a load-more requests page 3, while any refresh or filter
        // change requests page 1 again.
        pageNumber = if (loadMore) {
            pageNumber.plus(1)
        } else {
            1
        }


        TaskManager.getInstance().setTask(
            OrderListTask(merchantId, pageNumber.toString(), statusFilter, deliveryFilter)
        ).dispatch(object : BaseOnSubscriberListener<Any>() {
            // Only a full reload scrolls back to the top. The loading indicator is hidden and the
            // pull gesture is finished for both kinds of request.
            override fun onComplete() {
                if (!loadMore) {
                    orderListRv?.pullableRecyclerView?.recyclerView?.scrollToPosition(0)
                }
                hideLoading()
                orderListRv?.refreshComplete(0)
            }

            override fun onResultFailure(model: MotherModel<Any>) {
                if (loadMore) {
                    // Rolling back lets the next pull retry the same page: a failed page 3 leaves
                    // pageNumber at 2, so the next load-more asks for 3 again.
                    pageNumber--
                } else {
                    // A failed full reload sets state 2; the retry listener from initRecyclerView
                    // then reloads page 1.
                    orderListRv?.pullableRecyclerView?.setState(2)
                }
                ToastManager.getInstance().show(model.errmsg)
            }

            override fun onExceptionFailure(t: Throwable) {
                if (loadMore) {
                    pageNumber--
                } else {
                    orderListRv?.pullableRecyclerView?.setState(2)
                }
                ToastManager.getInstance().show("网络请求错误")
            }

            override fun onResultSuccess(result: Any?) {
                // The result is cast to OrderListModel, so any other result type throws here.
                handleOrderList(result as OrderListModel)
            }

            override fun onStart() {}

            fun handleOrderList(model: OrderListModel) {

                if (loadMore) {
                    mAdapter.appendList(model.list)
                } else {
                   // A full reload replaces the list; a null list becomes an empty one.
                   mAdapter.setList(model.list ?: arrayListOf())
                }

                // Loading more is only offered after a page with more than 17 orders
                if (model.list != null && model.list.isNotEmpty() && model.list.size > 17) {
                    orderListRv?.setAllowLoad(true)
                } else {
                    orderListRv?.setAllowLoad(false)
                    // Example: a page of 12 orders turns load-more off and adds a footer, which
                    // also happens after an appended short final page.
                    mAdapter.addFooter(OrderListFooter())
                }

                // The list counts as empty when the adapter has no items, or has one item whose
                // view type is 2. State 0 is set for that case, otherwise state 1.
                if (mAdapter.itemCount == 0 || mAdapter.itemCount == 1 && mAdapter.getItemViewType(0) == 2) {
                    orderListRv?.pullableRecyclerView?.setState(0)
                } else {
                    orderListRv?.pullableRecyclerView?.setState(1)
                }
            }
        })
    }
}
