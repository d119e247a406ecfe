/*
 * Lets the user search promotion groups by keyword, then open or stop one from the results. The
 * search action on the keyboard, or the retry button on the list's empty page, calls search.
 * search stores the keyword and calls loadGroups, which dispatches a PromotionListTask through
 * TaskManager; handleGroupList then fills the adapter or sets the list's empty or error state.
 * Adapter callbacks send edits to MarketingCenterFragment and stops to a PromotionStopTask. A
 * successful stop calls loadGroups again. The keyword field is the shared state, and loadGroups
 * depends on search having set it first.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.group

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.ralrolix.merchant.R
import com.ralrolix.saas.saasmerchant.BaseActivity
import com.ralrolix.saas.saasmerchant.BaseFragment
import com.ralrolix.saas.saasmerchant.event.EventBean
import com.ralrolix.saas.saasmerchant.base.view.SaasEmptyPageView
import com.ralrolix.saas.saasmerchant.home.marketing.groupcard.task.PromotionListTask
import com.ralrolix.saas.saasmerchant.home.marketing.groupcard.task.PromotionStopTask
import com.ralrolix.saas.saasmerchant.home.marketing.center.MarketingCenterFragment
import com.ralrolix.saas.saasmerchant.home.marketing.groupcard.GroupListAdapter
import com.ralrolix.saas.saasmerchant.model.GroupListModel
import com.ralrolix.saas.saasmerchant.model.GroupModel
import com.ralrolix.saas.saasmerchant.model.MotherModel
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener
import com.solrodor.commonui.toast.ToastManager
import com.solrodor.commonui.widget.recyclerview.PullableRecyclerView
import com.solrodor.dns.TaskManager
import kotlinx.android.synthetic.main.fragment_group_search.*
import org.greenrobot.eventbus.Subscribe

class GroupSearchFragment : BaseFragment() {

    /**
     * Held by the fragment rather than the view, so the same adapter instance is reattached each
     * time onViewCreated runs.
     */
    val adapter = GroupListAdapter()

    companion object Factory {
        fun create(): GroupSearchFragment {
            return GroupSearchFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_group_search, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe
    override fun onReceiveMessage(event: EventBean) {
    }

    override fun onStop() {
        super.onStop()
        hideSoftInput()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The listener returns false, so the action is not consumed and the editor's default
        // handling still runs after search.
        etKeyword?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search()
            false
        }
        // modify receives the tapped GroupModel, while stop receives only the group's id string.
        adapter.setCallbacks(modify = {
            openGroupDetail(it)
        }, stop = {
            stopGroup(it)
        })
        tvCancel?.setOnClickListener {
            pop()
        }
        pulltorefreshview?.setAdapter(adapter)
        // Paging and pull-to-refresh are both off, so results appear only through explicit
        // searches and each search shows a single page.
        pulltorefreshview?.setAllowLoad(false)
        pulltorefreshview?.setAllowRefresh(false)
        val emptyView = SaasEmptyPageView(hostActivity)
        pulltorefreshview?.setEmptyView(emptyView)
        // Retry reruns search with the text currently in the field, not the previously stored
        // keyword.
        pulltorefreshview?.pullableRecyclerView?.setDefaultRetryClickListener {
            search()
        }
        etKeyword?.requestFocus()
        etKeyword?.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // Hides the clear button whenever the text is null or empty, including right after
                // the clear button sets the text to null.
                etDelete.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        etDelete?.setOnClickListener {
            etKeyword.text = null
        }
        // Shows the keyboard at once so typing can start; onStop hides it again.
        showSoftInput(etKeyword)
    }

    private fun openGroupDetail(model: GroupModel) {
        // If no MarketingCenterFragment is found, the tap does nothing.
        val mkCenterFragment = (hostActivity as BaseActivity).findFragment(MarketingCenterFragment::class.java)
        if (mkCenterFragment != null) {
            mkCenterFragment.openGroupDetail(GroupDetailEvent.create(model))

        }
    }

    private fun stopGroup(id: String) {
        val task = PromotionStopTask(id)
        TaskManager.getInstance().setTask(task).dispatch(StopGroupListener())
    }

    /**
     * An inner class, so a successful stop can search again and show the promotion's new state.
     */
    inner class StopGroupListener : BaseOnSubscriberListener<Any>() {

        override fun onComplete() {

        }

        override fun onStart() {

        }

        override fun onResultSuccess(result: Any?) {
            // A false result leads to the same failure toast as a server failure or an exception.
            val success = result as Boolean
            onStopResult(success)
        }

        fun onStopResult(success: Boolean) {
            if (success) {
                ToastManager.getInstance().show("停止成功")
                // Reloads with the stored keyword, so any text edited since the last search does
                // not affect this refresh.
                loadGroups()
            } else {
                ToastManager.getInstance().show("停止失败")
            }
        }

        override fun onResultFailure(model: MotherModel<Any>) {
            ToastManager.getInstance().show("停止失败")
        }

        override fun onExceptionFailure(t: Throwable) {
            ToastManager.getInstance().show("停止失败")
        }
    }

    /**
     * Set only by search, and null until the first search runs.
     */
    private var keyword: String? = null

    private fun search() {
        keyword = etKeyword?.text?.toString()
        // Only null or zero-length text is rejected, so a keyword of "  " passes and is sent.
        if (keyword.isNullOrEmpty()) {
            ToastManager.getInstance().show("请输入拼团活动名称")
            return
        }
        loadGroups()
        // The keyboard is hidden only when a search is dispatched; on empty input it stays open so
        // the text can be corrected.
        hideSoftInput()
    }

    private fun loadGroups() {
        // The non-null assertion depends on search having stored a non-empty keyword before any
        // load.
        val task = PromotionListTask(keyword!!)
        TaskManager.getInstance().setTask(task).dispatch(object : BaseOnSubscriberListener<Any>() {
            override fun onStart() {
                showLoading()
            }

            override fun onComplete() {
                hideLoading()
                // Runs after every outcome, so the task is removed from TaskManager whether the
                // request succeeded or failed.
                TaskManager.getInstance().removeTask(task)
            }

            override fun onResultSuccess(result: Any?) {
                val model = result as GroupListModel
                handleGroupList(model)
            }

            override fun onResultFailure(model: MotherModel<Any>) {
                ToastManager.getInstance().show("搜索失败")
                // The error state shows the list's error page, whose retry listener calls search.
                pulltorefreshview?.pullableRecyclerView?.setState(PullableRecyclerView.STATE_ERROR)
                pulltorefreshview?.refreshComplete(0)
                Log.e("group", "failure")
            }

            override fun onExceptionFailure(t: Throwable) {
                ToastManager.getInstance().show("搜索失败")
                pulltorefreshview?.pullableRecyclerView?.setState(PullableRecyclerView.STATE_ERROR)
                pulltorefreshview?.refreshComplete(0)
                Log.e("group", "failure")
            }

        })
    }

    private fun handleGroupList(model: GroupListModel) {
        // A null list and a zero-size list both show the empty state, and the adapter is left
        // untouched.
        if (model.list == null || model.list!!.size <= 0) {
            pulltorefreshview?.pullableRecyclerView?.setState(PullableRecyclerView.STATE_EMPTY)
            pulltorefreshview?.refreshComplete(0)
            return
        }
        adapter.setGroups(model.list!!)
        // The total equals this list's size; for example, 3 groups give a total of 3, because
        // loading more is disabled.
        adapter.setTotalCount(model.list!!.size)
        pulltorefreshview?.pullableRecyclerView?.setState(PullableRecyclerView.STATE_CONTENT)
        // Every outcome branch ends with refreshComplete(0), whether it shows content, the empty
        // page or the error page.
        pulltorefreshview?.refreshComplete(0)
    }

}
