/*
 * Lets the user search the selected shop's coupons by name and act on each result.
 * validateAndSearch checks the keyword typed in the search box and stores it in keyword.
 * searchCoupons then sends a CouponListTask through TaskManager, and its callbacks either fill
 * CouponListAdapter or swap the list for an error view. The adapter's two listeners lead to
 * openPromotion, which opens an edit screen from the marketing center fragment, and to
 * stopDistribution, which sends a stop task and then reruns the search with the stored keyword.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.coupon

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ralrolix.merchant.R
import com.ralrolix.saas.saasmerchant.BaseActivity
import com.ralrolix.saas.saasmerchant.BaseFragment
import com.ralrolix.saas.saasmerchant.event.EventBean
import com.ralrolix.saas.saasmerchant.account.ShopStore
import com.ralrolix.saas.saasmerchant.home.marketing.center.MarketingCenterFragment
import com.ralrolix.saas.saasmerchant.model.CouponListModel
import com.ralrolix.saas.saasmerchant.model.CouponModel
import com.ralrolix.saas.saasmerchant.model.MotherModel
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener
import com.solrodor.dns.TaskManager
import com.solrodor.commonui.toast.ToastManager
import com.solrodor.commonui.widget.recyclerview.PullToRefreshRecyclerView
import org.greenrobot.eventbus.Subscribe

class CouponSearchFragment : BaseFragment() {
    /**
     * Created in onViewCreated, and the search callbacks write into it, so searches are only
     * started from listeners set up after it exists.
     */
    lateinit var adapter: CouponListAdapter
    /**
     * Last keyword read from the box; the search rerun after stopping a coupon reuses it rather
     * than rereading the field.
     */
    private var keyword: String? = null
    /**
     * Holds only the most recent search task; stop tasks are not kept here.
     */
    private var searchTask: CouponListTask? = null

    //private

    private fun validateAndSearch() {
        val et = requireView().findViewById<EditText>(R.id.etKeyword)
        // If the field is not found, keyword becomes null and the check below stops the search.
        keyword = et?.text?.toString()
        // Null and "" both end here with a toast, so no request is sent for an empty box; text of
        // only spaces still passes.
        if (keyword.isNullOrEmpty()) {
            ToastManager.getInstance().show("请输入优惠券名称")
            return
        }
        searchCoupons()
    }

    private fun searchCoupons() {
        // The shop id is read at call time, so a rerun after stopping uses whichever shop is
        // selected then.
        val task = CouponListTask(
                ShopStore.instance.getSelectedShopId(),
                keyword, "-1", "-1")
        searchTask = task
        // The same task reference is later passed to removeTask in onComplete and onDestroyView.
        TaskManager.getInstance().setTask(task)
                .dispatch(object : BaseOnSubscriberListener<CouponListModel>() {
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onResultSuccess(model: CouponListModel?) {
                        // Success hides the error view and shows the list again, undoing the
                        // layout of an earlier failure.
                        requireView().findViewById<View>(R.id.errorView).setVisibility(View.GONE)
                        requireView().findViewById<PullToRefreshRecyclerView>(R.id.pulltorefreshview).setVisibility(View.VISIBLE)
                        // The list is handed to the adapter before the null check below, so a
                        // response without a list still reaches setList.
                        adapter.setList(model?.coupon_list)
                        if (model?.coupon_list == null) return
                        val total = model.total ?: return
                        // With total "5" and 5 items listed, a footer is added; "12" with 10 items
                        // adds none; "0" adds none; a null or non-numeric total skips the footer.
                        val parseInt = total.toIntOrNull()
                                ?: return
                        // Every result is already listed: show the footer
                        if (parseInt.toInt() == adapter.getItemCount()) {
                            if (parseInt.toInt() != 0) {
                                adapter.addFooter(Any())
                            }
                        }
                    }

                    // A server failure and an exception get the same handling: toast, error view
                    // shown, list hidden.
                    override fun onResultFailure(model: MotherModel<CouponListModel>) {
                        ToastManager.getInstance().show("搜索失败")
                        requireView().findViewById<View>(R.id.errorView).setVisibility(View.VISIBLE)
                        requireView().findViewById<PullToRefreshRecyclerView>(R.id.pulltorefreshview).setVisibility(View.GONE)
                    }

                    override fun onExceptionFailure(t: Throwable) {
                        ToastManager.getInstance().show("搜索失败")
                        requireView().findViewById<View>(R.id.errorView).setVisibility(View.VISIBLE)
                        requireView().findViewById<PullToRefreshRecyclerView>(R.id.pulltorefreshview).setVisibility(View.GONE)
                    }

                    override fun onComplete() {
                        hideLoading()
                        // Removes the task captured by this closure, not whatever searchTask holds
                        // now, so a newer search's task stays registered.
                        TaskManager.getInstance().removeTask(task)
                    }
                })
    }

    private fun openPromotion(model: CouponModel) {
        val activity = getHostActivity() as BaseActivity
        // If no MarketingCenterFragment is found, the safe call below does nothing and no screen
        // opens.
        val target = activity.findFragment(MarketingCenterFragment::class.java)
        // A null batch id is passed as an empty string; the two limits are passed as they are.
        target?.startFragment(CouponEditFragment.factory.newInstance(
                model.batch_id.orEmpty(), model.all_limit, model.user_limit))
    }

    /**
     * Receives the batch id from the adapter's second listener.
     */
    private fun stopDistribution(batchId: String) {
        val task = CouponStopTask(
                ShopStore.instance.getSelectedShopId(), batchId)
        TaskManager.getInstance().setTask(task)
                .dispatch(object : BaseOnSubscriberListener<Boolean>() {
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onResultSuccess(aBoolean: Boolean?) {
                        ToastManager.getInstance().show("停止发放成功")
                        // Searches again so the stopped coupon shows its new state.
                        searchCoupons()
                    }

                    // On failure the server's error message is shown and the list is not
                    // refreshed.
                    override fun onResultFailure(model: MotherModel<Boolean>) {
                        ToastManager.getInstance().show(model.errmsg)
                    }

                    // Shows the exception's message; the list stays as it was.
                    override fun onExceptionFailure(t: Throwable) {
                        ToastManager.getInstance().show(t.message)
                    }

                    override fun onComplete() {
                        hideLoading()
                        TaskManager.getInstance().removeTask(task)
                    }
                })
    }

    companion object {
        fun newInstance(): CouponSearchFragment {
            return CouponSearchFragment()
        }
    }

    //fragment lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached here; attachToRoot is false because the fragment manager attaches the
        // returned view.
        return inflater.inflate(R.layout.fragment_coupon_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The keyboard's search key validates, searches and hides the keyboard; returning false
        // leaves the action unconsumed.
        requireView().findViewById<EditText>(R.id.etKeyword)?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                validateAndSearch()
                hideSoftInput()
            }
            false
        }
        requireView().findViewById<EditText>(R.id.etKeyword)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear icon is shown only while the box holds text.
                if (s != null && s.length > 0) {
                    requireView().findViewById<ImageView>(R.id.ivQuickDelete)?.setVisibility(View.VISIBLE)
                } else {
                    requireView().findViewById<ImageView>(R.id.ivQuickDelete)?.setVisibility(View.GONE)
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // Setting null text fires onTextChanged with empty text, which hides this icon again.
        requireView().findViewById<ImageView>(R.id.ivQuickDelete)?.setOnClickListener({ v -> requireView().findViewById<EditText>(R.id.etKeyword)?.setText(null) })
        // The keyboard is hidden before the fragment is popped.
        requireView().findViewById<TextView>(R.id.tvCancel)?.setOnClickListener{v ->hideSoftInput()
            pop()
        }
        adapter = CouponListAdapter(getHostActivity())
        // The first listener gets a CouponModel, the second a batch id string.
        adapter.setListeners(
                { content -> openPromotion(content) },
                { content -> stopDistribution(content) })

        requireView().findViewById<PullToRefreshRecyclerView>(R.id.pulltorefreshview)?.setAdapter(adapter)
        // Paging and pull-to-refresh are off; new results come only from a new search.
        requireView().findViewById<PullToRefreshRecyclerView>(R.id.pulltorefreshview)?.setAllowLoad(false)
        requireView().findViewById<PullToRefreshRecyclerView>(R.id.pulltorefreshview)?.setAllowRefresh(false)
        // Retry goes through validateAndSearch, rereading the field, so an emptied box gives the
        // toast instead of a request.
        requireView().findViewById<View>(R.id.errorView)?.findViewById<View>(R.id.error_retry_btn)?.setOnClickListener { v ->
            validateAndSearch()
        }

        // The keyboard opens on entry so typing can start at once.
        showSoftInput(requireView().findViewById(R.id.etKeyword))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A search still under way is dropped with the view its answer would fill.
        searchTask?.let { TaskManager.getInstance().removeTask(it) }
    }

    /**
     * Marked for EventBus delivery, but the body handles nothing.
     */
    @Subscribe
    override fun onReceiveMessage(eventBean: EventBean) {
        // This screen handles no events
    }
}
