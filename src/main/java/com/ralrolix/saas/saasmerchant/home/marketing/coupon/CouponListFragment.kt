/*
 * Shows a paged list of coupons for the selected shop, filtered by a status taken from the
 * fragment arguments and by a filter code chosen in a radio group, and lets the user edit a coupon
 * or stop its distribution. Lazy loading, the radio group and the retry button all call reload,
 * which shows the loading indicator and fetches page 1. Pull-to-refresh also fetches page 1, and
 * load-more fetches the next page. Every request is a CouponListTask dispatched on the shared
 * TaskManager and removed again in onComplete. The page field is shared state: page 1 resets it,
 * and next-page increments it and rolls it back on failure.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.coupon

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralrolix.merchant.R
import com.ralrolix.saas.saasmerchant.BaseActivity
import com.ralrolix.saas.saasmerchant.BaseFragment
import com.ralrolix.saas.saasmerchant.account.ShopStore
import com.ralrolix.saas.saasmerchant.event.EventBean
import com.ralrolix.saas.saasmerchant.home.marketing.center.MarketingCenterFragment
import com.ralrolix.saas.saasmerchant.model.CouponListModel
import com.ralrolix.saas.saasmerchant.model.CouponModel
import com.ralrolix.saas.saasmerchant.model.MotherModel
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener
import com.solrodor.commonui.toast.ToastManager
import com.solrodor.commonui.widget.recyclerview.PullToRefreshLayout
import com.solrodor.dns.TaskManager
import kotlinx.android.synthetic.main.fragment_couponlist.*
import org.greenrobot.eventbus.Subscribe

/**
 * Registers itself as the refresh listener, so the pull-to-refresh list calls onRefresh and
 * onLoadMore here.
 */
class CouponListFragment : BaseFragment(), PullToRefreshLayout.OnRefreshListener {
    /**
     * Assigned in onViewCreated, so it must exist before any list callback touches it.
     */
    lateinit var couponAdapter: CouponListAdapter
    /**
     * Status code sent with every list request, read from the "state" argument and falling back to
     * "0".
     */
    lateinit var status: String

    /**
     * 1-based page number: loadFirstPage resets it, loadNextPage advances it, and a failed
     * next-page request steps it back.
     */
    var page: Int = 1

    // 默认值-1
    var filterType: String = "-1"

    private var pageSize: Int = 20

    /**
     * Fetches page 1 with the loading indicator shown.
     */
    override fun onLazyLoad() {
        reload()
        super.onLazyLoad()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_couponlist, container, false)
    }

    override fun onDestroyView() {
        // Detaches this fragment from the list so the list no longer calls back into it once the
        // view is gone.
        recyclerview?.setOnRefreshListener(null)
        super.onDestroyView()
    }

    /**
     * Subscribed to the event bus, but ignores every event.
     */
    @Subscribe
    override fun onReceiveMessage(event: EventBean) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        status = arguments?.getString("state") ?: "0"
        // rbTotal maps to "-1", rbNewuser to "0", rbAlluser to "1" and any other id to "2". Each
        // change refetches page 1.
        rgFilter?.setOnCheckedChangeListener { _, checkedId ->

            filterType = when (checkedId) {
                rbTotal.id -> "-1"
                rbNewuser.id -> "0"
                rbAlluser.id -> "1"
                else -> "2"
            }
            reload()
        }
        couponAdapter = CouponListAdapter(hostActivity)

        // The first callback receives a CouponModel and opens the edit screen. The second receives
        // a coupon id and stops its distribution.
        couponAdapter.setListeners(this::showCouponDialog, this::stopDistribution)
        recyclerview?.adapter = couponAdapter
        recyclerview?.setOnRefreshListener(this)
        errorView?.findViewById<View>(R.id.error_retry_btn)?.setOnClickListener {
            reload()
        }
    }

    /**
     * Starts CouponEditFragment through the MarketingCenterFragment found in the host activity,
     * passing the batch id (empty when null) and both limits. Nothing happens if that fragment is
     * not found.
     */
    private fun showCouponDialog(couponModel: CouponModel) {
        (hostActivity as BaseActivity).findFragment(MarketingCenterFragment::class.java)?.startFragment(CouponEditFragment.factory.newInstance(couponModel.batch_id ?: "", couponModel.all_limit, couponModel.user_limit))
    }

    /**
     * Sends a stop request for the coupon under the selected shop. On success it shows a toast and
     * reloads the list, and on either kind of failure it shows the error message.
     */
    private fun stopDistribution(id: String) {
        val stopTask = CouponStopTask(ShopStore.instance.selectedShopId, id)
        TaskManager.getInstance().setTask(stopTask).dispatch(object : BaseOnSubscriberListener<Boolean?>() {
            override fun onStart() {
                showLoading()
            }

            override fun onComplete() {
                hideLoading()
                TaskManager.getInstance().removeTask(stopTask)
            }

            override fun onResultSuccess(result: Boolean?) {
                ToastManager.getInstance().show("停止发放成功")
                reload()
            }

            override fun onExceptionFailure(e: Throwable) {
                ToastManager.getInstance().show(e.message)
            }

            override fun onResultFailure(mother: MotherModel<Boolean?>) {
                ToastManager.getInstance().show(mother.errmsg)
            }
        })
    }

    /**
     * Unlike pull-to-refresh, shows the full loading indicator first. The onComplete callback of
     * loadFirstPage hides it again.
     */
    private fun reload() {
        showLoading()
        loadFirstPage()
    }

    override fun onRefresh(refreshView: PullToRefreshLayout) {
        loadFirstPage()
    }

    override fun onLoadMore(refreshView: PullToRefreshLayout) {
        loadNextPage()
    }

    private fun loadFirstPage() {
        page = 1
        // The request carries page 1, the page size, an empty string, the status and the filter
        // code.
        val couponListTask = CouponListTask(ShopStore.instance.selectedShopId,
                page, pageSize, "", status, filterType)
        TaskManager.getInstance().setTask(couponListTask).dispatch(object : BaseOnSubscriberListener<CouponListModel?>() {
            override fun onStart() {
                Log.e("coupon", "failure")
            }

            override fun onComplete() {
                // Ends the refresh animation, hides loading and unregisters the task.
                recyclerview?.refreshComplete(0)
                hideLoading()
                TaskManager.getInstance().removeTask(couponListTask)
            }

            override fun onResultSuccess(result: CouponListModel?) {
                errorView?.visibility = View.GONE
                // Replaces the list contents. When the response has no list, nothing below runs
                // and load-more keeps its previous setting.
                couponAdapter.setList(result?.coupon_list)
                if (result?.coupon_list == null) {
                    return
                }
                if (result.coupon_list!!.isNotEmpty()) {
                    recyclerview?.setAllowLoad(true)
                    // Example: a total of "45" with 20 items loaded keeps load-more on, while a
                    // total of "20" with 20 loaded adds a footer and turns load-more off. A total
                    // that is not numeric returns early and leaves load-more enabled.
                    val allOfThem = result.total?.toIntOrNull()

                    when (allOfThem) {
                        null -> return
                        else -> {
                            if (couponAdapter.dataCount != allOfThem.toInt()) {
                                recyclerview?.setAllowLoad(true)
                            } else {
                                if (allOfThem.toInt() != 0) {
                                    // 已全部加载，添加底部项并停止加载更多
                                    couponAdapter.addFooter(Any())
                                }
                                recyclerview?.setAllowLoad(false)
                            }
                        }
                    }
                } else {
                    // An empty first page turns off load-more and adds no footer.
                    recyclerview?.setAllowLoad(false)
                }
            }

            override fun onExceptionFailure(e: Throwable) {
                Log.e("coupon", "failure")
                // The error view covers the list, and the previous list contents stay in the
                // adapter.
                errorView?.visibility = View.VISIBLE
            }

            override fun onResultFailure(mother: MotherModel<CouponListModel?>) {
                errorView?.visibility = View.VISIBLE
            }
        })
    }

    private fun loadNextPage() {
        // Advances the page before the request, so the failure handlers can step it back and a
        // later load-more asks for the same page again.
        ++page
        val couponListTask = CouponListTask(ShopStore.instance.selectedShopId,
                page, pageSize, "", status, filterType)
        TaskManager.getInstance().setTask(couponListTask).dispatch(object : BaseOnSubscriberListener<CouponListModel?>() {
            override fun onStart() {}
            override fun onComplete() {
                recyclerview?.refreshComplete(0)
                TaskManager.getInstance().removeTask(couponListTask)
            }

            override fun onResultSuccess(result: CouponListModel?) {
                if (result?.coupon_list == null) {
                    return
                }
                // Appends instead of replacing. With a page size of 20 and a total of 45, the
                // third page brings dataCount to 45, which matches the total, so the footer is
                // added and load-more stops.
                couponAdapter.appendList(result.coupon_list!!)
                val allOfThem = result.total?.toIntOrNull()
                if (allOfThem == null) {
                    return
                } else {
                    if (couponAdapter.dataCount != allOfThem.toInt()) {
                        recyclerview?.setAllowLoad(true)
                    } else {
                        if (allOfThem.toInt() != 0) {
                            // 已全部加载，添加底部项并停止加载更多
                            couponAdapter.addFooter(Any())
                        }
                        recyclerview?.setAllowLoad(false)
                    }
                }
            }

            override fun onExceptionFailure(e: Throwable) {
                --page
                ToastManager.getInstance().show(e.message)
            }

            override fun onResultFailure(mother: MotherModel<CouponListModel?>) {
                --page
                ToastManager.getInstance().show(mother.errmsg)
            }
        })
    }

    companion object {
        /**
         * Stores the status under "state", the key that onViewCreated reads.
         */
        fun newInstance(state: String): CouponListFragment {
            val couponListFragment = CouponListFragment()
            val args = Bundle()
            args.putString("state", state)
            couponListFragment.arguments = args
            return couponListFragment
        }
    }
}
