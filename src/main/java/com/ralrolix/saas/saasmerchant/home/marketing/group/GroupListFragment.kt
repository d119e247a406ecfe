/*
 * Shows a paged, pull-to-refresh list of groups for one status, and lets the user stop a group or
 * open its details. The status comes in through the arguments bundle that newInstance builds.
 * onCreateView inflates the root view, onViewCreated reads the arguments and wires the list, and
 * onLazyLoad makes the first request. List requests run through TaskManager and land in
 * handleFirstPage or handleNextPage. Both handlers update the shared adapter and pageIndex, and
 * together these decide the empty, error or content state and whether load-more is allowed.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.group

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralrolix.merchant.R
import com.ralrolix.saas.saasmerchant.BaseActivity
import com.ralrolix.saas.saasmerchant.BaseFragment
import com.ralrolix.saas.saasmerchant.event.EventBean
import com.ralrolix.saas.saasmerchant.base.view.SaasEmptyPageView
import com.ralrolix.saas.saasmerchant.home.marketing.center.MarketingCenterFragment
import com.ralrolix.saas.saasmerchant.home.marketing.groupcard.GroupListAdapter
import com.ralrolix.saas.saasmerchant.home.marketing.groupcard.task.PromotionListTask
import com.ralrolix.saas.saasmerchant.home.marketing.groupcard.task.PromotionStopTask
import com.ralrolix.saas.saasmerchant.model.GroupListModel
import com.ralrolix.saas.saasmerchant.model.GroupModel
import com.ralrolix.saas.saasmerchant.model.MotherModel
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener
import com.solrodor.commonui.toast.ToastManager
import com.solrodor.commonui.widget.recyclerview.PullToRefreshLayout
import com.solrodor.commonui.widget.recyclerview.PullToRefreshRecyclerView
import com.solrodor.commonui.widget.recyclerview.PullableRecyclerView
import com.solrodor.dns.TaskManager
import org.greenrobot.eventbus.Subscribe

class GroupListFragment : BaseFragment() {

    /**
     * Filter passed to every PromotionListTask. It stays 0 until readArguments copies it from the
     * bundle.
     */
    private var status = 0
    /**
     * One-based page number of the last page requested. loadFirstPage resets it to 1, and
     * loadNextPage moves it forward before each request.
     */
    private var pageIndex = 1

    private lateinit var mRootView: View
    private lateinit var mRecyclerView: PullToRefreshRecyclerView
    /**
     * Holds every group shown so far. Its size decides load-more and whether a failed first load
     * shows the error page.
     */
    private val adapter = GroupListAdapter()

    companion object Factory {
        // Stores status under the same "status" key that readArguments reads, so fragments should
        // be built here.
        fun newInstance(status: Int): GroupListFragment {
            val fragment = GroupListFragment()
            val arguments = Bundle()
            arguments.putInt("status", status)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Runs from onViewCreated, after onCreateView has assigned mRootView, so initViews can read
     * the lateinit root.
     */
    private fun setupFragment() {
        readArguments()
        initViews()
    }

    private fun readArguments() {
        // arguments!! throws if the fragment was created without a bundle. A bundle without the
        // key yields 0.
        this.status = arguments!!.getInt("status")
    }

    private fun initViews() {
        this.mRecyclerView = mRootView.findViewById(R.id.recyclerView)
        this.mRecyclerView.setEmptyView(SaasEmptyPageView(hostActivity as Context))
        // Tapping retry on the error state requests page 1 again.
        this.mRecyclerView.pullableRecyclerView.setDefaultRetryClickListener(object: View.OnClickListener {
            override fun onClick(convertView: View) {
                loadFirstPage()
            }
        })
        this.mRecyclerView.adapter = this.adapter
        // The first callback receives a GroupModel to open, and the second receives the promotion
        // id to stop.
        this.adapter.setCallbacks({ openGroupDetail(it) }, { stopGroup(it) })
        // Load-more stays off until a first-page result lets updateAllowLoad decide.
        this.mRecyclerView.setAllowLoad(false)
        this.mRecyclerView.setAllowRefresh(true)
        this.mRecyclerView.setOnRefreshListener(object: PullToRefreshLayout.OnRefreshListener {
            override fun onRefresh(pulltoRefreshLayout: PullToRefreshLayout?) {
                loadFirstPage()
            }
            override fun onLoadMore(pulltoRefreshLayout: PullToRefreshLayout?) {
                loadNextPage()
            }

        })
    }

    private fun openGroupDetail(group: GroupModel) {
        // If no MarketingCenterFragment is found, the ?. call skips opening and the tap does
        // nothing.
        val marketingCenterFragment = (hostActivity as BaseActivity).findFragment(MarketingCenterFragment::class.java)
        marketingCenterFragment?.openGroupDetail(GroupDetailEvent.create(group))
    }

    /**
     * A missing total allows load-more unconditionally. Otherwise load-more stays on while fewer
     * groups are loaded than the total: 20 loaded of 45 allows it, and 45 of 45 stops it.
     */
    private fun updateAllowLoad(total: Int?) {
        if (total == null) {
            this.mRecyclerView.setAllowLoad(true)
        } else {
            this.mRecyclerView.setAllowLoad(this.adapter.getGroups().size < total)
        }
    }

    /**
     * Stops one promotion by id. Any failure path shows a failure toast, and a result goes to
     * handleStopResult as a Boolean.
     */
    private fun stopGroup(promotionId:String) {
        TaskManager.getInstance()
                .setTask(PromotionStopTask(promotionId))
                .dispatch(object: BaseOnSubscriberListener<Any>() {
                    override fun onStart() {

                    }

                    override fun onResultSuccess(data: Any?) {
                        handleStopResult(data as Boolean)
                    }

                    override fun onResultFailure(model: MotherModel<Any>) {
                        ToastManager.getInstance().show("停止失败")
                    }

                    override fun onExceptionFailure(t: Throwable) {
                        ToastManager.getInstance().show("停止失败")
                    }

                    override fun onComplete() {

                    }

                })
    }

    private fun handleStopResult(success: Boolean) {
        if (success) {
            ToastManager.getInstance().show("停止成功")
            // A successful stop reloads from page 1, so the list reflects the stopped group.
            loadFirstPage()
        } else {
            ToastManager.getInstance().show("停止失败")
        }
    }

    private fun loadFirstPage() {
        // The reset happens before the task is built, so a refresh or retry always asks for page
        // 1.
        this.pageIndex = 1
        TaskManager.getInstance()
                .setTask(PromotionListTask(this.status, this.pageIndex))
                .dispatch(object: BaseOnSubscriberListener<Any>() {
                    override fun onStart() {

                    }

                    override fun onResultSuccess(data: Any?) {
                        handleFirstPage(data as GroupListModel)
                    }

                    override fun onResultFailure(model: MotherModel<Any>) {
                        // The error page appears only when no groups are on screen. If groups are
                        // already loaded, they stay and only a toast shows.
                        if (adapter.getGroups().size == 0) {
                            mRecyclerView.pullableRecyclerView.setState(PullableRecyclerView.STATE_ERROR)
                        }
                        // Ends the pull-to-refresh animation whether the request succeeded or not.
                        mRecyclerView.refreshComplete(0)
                        ToastManager.getInstance().show("网络失败，请重试")
                    }

                    override fun onExceptionFailure(t: Throwable) {
                        if (adapter.getGroups().size == 0) {
                            mRecyclerView.pullableRecyclerView.setState(PullableRecyclerView.STATE_ERROR)
                        }
                        mRecyclerView.refreshComplete(0)
                        ToastManager.getInstance().show("网络失败，请重试")
                    }

                    override fun onComplete() {
                    }
                })
    }

    private fun handleFirstPage(model: GroupListModel) {
        // A null or empty list switches to the empty state without changing the adapter's
        // contents.
        if (model.list != null) {
            if (model.list!!.size > 0) {
                // A non-empty first page replaces the adapter's groups rather than appending to
                // them.
                adapter.setGroups(model.list!!)
                // A missing total is passed as -1, while updateAllowLoad receives null and turns
                // load-more on.
                adapter.setTotalCount(model.total?.toInt() ?: -1)
                updateAllowLoad(model.total?.toInt())
                this.mRecyclerView.pullableRecyclerView.setState(PullableRecyclerView.STATE_CONTENT)
            } else {
                this.mRecyclerView.pullableRecyclerView.setState(PullableRecyclerView.STATE_EMPTY)
            }
        } else {
            this.mRecyclerView.pullableRecyclerView.setState(PullableRecyclerView.STATE_EMPTY)
        }
        this.mRecyclerView.refreshComplete(0)
    }

    private fun loadNextPage() {
        // The pre-increment sends the next page number. After page 2 is loaded, this requests page
        // 3.
        TaskManager.getInstance()
                .setTask(PromotionListTask(this.status, ++this.pageIndex))
                .dispatch(object: BaseOnSubscriberListener<Any>() {
                    override fun onStart() {

                    }

                    override fun onResultSuccess(data: Any?) {
                        handleNextPage(data as GroupListModel)
                    }

                    override fun onResultFailure(model: MotherModel<Any>) {
                        ToastManager.getInstance().show("网络失败，请重试")
                        // Rolls the counter back after a failed request, so the next pull asks for
                        // the same page again: 3 fails, it returns to 2, and the next pull
                        // requests 3.
                        this@GroupListFragment.pageIndex--
                        mRecyclerView.refreshComplete(0)
                    }

                    override fun onExceptionFailure(t: Throwable) {
                        ToastManager.getInstance().show("网络失败，请重试")
                        this@GroupListFragment.pageIndex--
                        mRecyclerView.refreshComplete(0)
                    }

                    override fun onComplete() {
                    }
                })
    }

    private fun handleNextPage(model: GroupListModel) {
        if (model.list != null) {
            // Appends to the loaded groups. If the list is null, nothing is added and the
            // load-more setting is left as it was.
            adapter.appendGroups(model.list!!)
            updateAllowLoad(model.total?.toInt())
        }
        this.mRecyclerView.refreshComplete(0)
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // The first fetch starts here rather than in onViewCreated, so no request is made until
        // BaseFragment calls onLazyLoad.
        loadFirstPage()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.mRootView = inflater.inflate(R.layout.fragment_group_list, container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe
    override fun onReceiveMessage(event: EventBean) {

    }
}
