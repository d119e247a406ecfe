/*
 * Shows a paged list of discounts for the status passed to newInstance, with pull-to-refresh and
 * load-more. The view is inflated in onCreateView and wired in onViewCreated, and the first
 * request is sent only when onLazyLoad fires. loadFirstPage and loadNextPage share the page
 * counter and the adapter: the first replaces the data, and the second appends to it. Adapter row
 * callbacks either open the discount detail or stop a discount, and a successful stop reloads from
 * page one.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.discount2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralrolix.merchant.R
import com.ralrolix.saas.saasmerchant.BaseActivity
import com.ralrolix.saas.saasmerchant.BaseFragment
import com.ralrolix.saas.saasmerchant.base.view.SaasEmptyPageView
import com.ralrolix.saas.saasmerchant.event.EventBean
import com.ralrolix.saas.saasmerchant.home.marketing.center.MarketingCenterFragment
import com.ralrolix.saas.saasmerchant.home.marketing.discount.DiscountAdapter
import com.ralrolix.saas.saasmerchant.home.marketing.discount.api.DiscountListTask
import com.ralrolix.saas.saasmerchant.home.marketing.discount.api.DiscountStopTask
import com.ralrolix.saas.saasmerchant.home.marketing.discount.ui.DiscountDetailEventFactory
import com.ralrolix.saas.saasmerchant.model.DiscountListModel
import com.ralrolix.saas.saasmerchant.model.DiscountModel
import com.ralrolix.saas.saasmerchant.model.MotherModel
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener
import com.solrodor.commonui.toast.ToastManager
import com.solrodor.commonui.widget.recyclerview.PullToRefreshRecyclerView
import com.solrodor.commonui.widget.recyclerview.PullableRecyclerView
import com.solrodor.commonui.widget.recyclerview.PullToRefreshLayout
import com.solrodor.dns.TaskManager
import org.greenrobot.eventbus.Subscribe

class DiscountListFragment : BaseFragment() {
    private var status: Int = 0
    private lateinit var mRootView: View

    private lateinit var mRecyclerView: PullToRefreshRecyclerView
    private var page = 1
    private val adapter = DiscountAdapter()

    companion object {
        // The status goes under the same "status" key that readArguments reads back.
        fun newInstance(status: Int): DiscountListFragment {
            val args = Bundle()
            args.putInt("status", status)
            val fragment = DiscountListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The detail screen is pushed on the MarketingCenterFragment found in the host activity, not
     * on this fragment; if none is found, the safe call skips navigation.
     */
    private fun openDiscountDetail(discountModel: DiscountModel) {
        (hostActivity as BaseActivity).findFragment(MarketingCenterFragment::class.java)?.startFragment(
                DiscountDetailEventFactory.FACTORY.create(
                        discountModel
                )
        )
    }

    // Loading more stays enabled only while fewer items than the reported total are shown.
    private fun updateAllowLoad(totalCount: Int?) {
        // A null total means the end is unknown, so loading stays on. Example: 20 items with a
        // total of 45 keeps it on, and 45 of 45 turns it off.
        if (totalCount == null) {
            mRecyclerView.setAllowLoad(true)
        } else {
            mRecyclerView.setAllowLoad(adapter.getItems().size < totalCount)
        }
    }

    private fun stopDiscount(discountId: String) {
        // A true result reloads page one so the list reflects the stop. A false result, a result
        // failure and an exception all show the same toast and leave the list unchanged.
        TaskManager.getInstance().setTask(DiscountStopTask(discountId)).dispatch(object : BaseOnSubscriberListener<Boolean>() {
            override fun onResultSuccess(o: Boolean) {
                if (o) {
                    ToastManager.getInstance().show("停止成功")
                    loadFirstPage()
                } else {
                    ToastManager.getInstance().show("停止失败")
                }
            }

            override fun onStart() {
            }

            override fun onExceptionFailure(t: Throwable) {
                ToastManager.getInstance().show("停止失败")

            }

            override fun onComplete() {
            }

            override fun onResultFailure(model: MotherModel<Boolean>) {
                ToastManager.getInstance().show("停止失败")

            }
        })

    }

    private fun setupViews() {
        readArguments()
        setupRecyclerView()
    }

    private fun readArguments() {
        // The !! throws if the fragment was created without newInstance.
        status = arguments!!.getInt("status")
    }

    private fun setupRecyclerView() {
        mRecyclerView = mRootView.findViewById(R.id.recyclerView)
        mRecyclerView.setEmptyView(SaasEmptyPageView(hostActivity))
        // Retrying from the error page always restarts at page one.
        mRecyclerView.pullableRecyclerView.setDefaultRetryClickListener {
            loadFirstPage()
        }
        mRecyclerView.setAdapter(adapter)
        adapter.setListeners({
            openDiscountDetail(it)
        }, {
            stopDiscount(it)
        })
        // Load-more starts disabled and is enabled only by updateAllowLoad after a page arrives,
        // so no next-page request can run before page one.
        mRecyclerView.setAllowLoad(false)
        mRecyclerView.setAllowRefresh(true)
        mRecyclerView.setOnRefreshListener(object : PullToRefreshLayout.OnRefreshListener {
            override fun onRefresh(refreshHelper: PullToRefreshLayout?) {
                loadFirstPage()
            }

            override fun onLoadMore(refreshHelper: PullToRefreshLayout?) {
                loadNextPage()
            }
        })


    }


    private fun loadFirstPage() {
        // A refresh after several load-more calls restarts the count, so the next load-more asks
        // for page 2 again.
        page = 1

        TaskManager.getInstance().setTask(DiscountListTask(status, page)).dispatch(object : BaseOnSubscriberListener<DiscountListModel>() {
            override fun onResultSuccess(model: DiscountListModel) {
                model.discountList?.let { it ->
                    if (it.size > 0) {
                        adapter.setData(it)
                        // The adapter receives -1 for a missing total, while updateAllowLoad
                        // receives the null itself and keeps loading enabled.
                        adapter.setTotalCount(model.total?.toInt() ?: -1)
                        updateAllowLoad(model.total?.toInt())
                        mRecyclerView.pullableRecyclerView.setState(PullableRecyclerView.STATE_CONTENT)
                    } else {
                        mRecyclerView.pullableRecyclerView.setState(PullableRecyclerView.STATE_EMPTY)
                    }
                }
                        ?: mRecyclerView.pullableRecyclerView.setState(PullableRecyclerView.STATE_EMPTY)

                // The pull indicator is ended on every success path, whether content or the empty
                // state was shown.
                mRecyclerView.refreshComplete(0)
            }

            override fun onStart() {
            }

            override fun onExceptionFailure(t: Throwable) {
                // The error page replaces only an empty list. Items already shown stay visible,
                // and only the toast reports the failure.
                if (adapter.getItems().size == 0) {
                    mRecyclerView.pullableRecyclerView.setState(PullableRecyclerView.STATE_ERROR)
                }
                mRecyclerView.refreshComplete(0)
                ToastManager.getInstance().show("网络失败，请重试")
            }

            override fun onComplete() {
            }

            override fun onResultFailure(model: MotherModel<DiscountListModel>) {
                if (adapter.getItems().size == 0) {
                    mRecyclerView.pullableRecyclerView.setState(PullableRecyclerView.STATE_ERROR)
                }
                mRecyclerView.refreshComplete(0)
                ToastManager.getInstance().show("网络失败，请重试")
            }
        })

    }

    private fun loadNextPage() {
        // The counter advances before the request so the task asks for the next page. Both failure
        // handlers step it back so the same page is requested again.
        page++
        TaskManager.getInstance().setTask(DiscountListTask(status, page)).dispatch(object : BaseOnSubscriberListener<DiscountListModel>() {
            override fun onResultSuccess(model: DiscountListModel) {
                // A null list leaves the items and the load-more flag unchanged, but the indicator
                // below is still ended.
                model.discountList?.run {
                    adapter.appendData(this)
                    updateAllowLoad(model.total?.toInt())
                }
                mRecyclerView.refreshComplete(0)
            }

            override fun onStart() {
            }

            override fun onExceptionFailure(t: Throwable) {
                ToastManager.getInstance().show("网络失败，请重试")
                page--
                mRecyclerView.refreshComplete(0)
            }

            override fun onComplete() {
            }

            override fun onResultFailure(model: MotherModel<DiscountListModel>) {
                ToastManager.getInstance().show("网络失败，请重试")
                page--
                mRecyclerView.refreshComplete(0)
            }
        })

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Stored because setupRecyclerView looks up the list through mRootView once onViewCreated
        // runs.
        mRootView = inflater.inflate(R.layout.fragment_discount_list, container, false)
        return mRootView
    }

    @Subscribe()
    override fun onReceiveMessage(event: EventBean) {

    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Data is fetched only when lazy loading fires, not on view creation, so the list stays
        // empty until then.
        loadFirstPage()
    }
}
