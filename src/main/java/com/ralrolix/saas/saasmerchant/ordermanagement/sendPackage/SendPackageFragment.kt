/*
 * Handles the ship-order screen. It fills in the receiver details passed in the fragment
 * arguments, fetches the list of express companies into a picker popup, and then collects either a
 * ship time or a waybill number before it submits the order. newInstance stores the arguments and
 * onViewCreated reads them into orderId and deliveryType, sets which rows are visible, wires the
 * click handlers and starts the company fetch. When a carrier is confirmed, its id is written into
 * tvDeliver.tag. isSolroDor, validateInput and the commit handler all read that tag to decide
 * which field is required and which task to send. Every task is registered with TaskManager,
 * removed in onComplete, and on success posts event 1001 and pops the fragment.
 */
package com.ralrolix.saas.saasmerchant.ordermanagement.sendPackage

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralrolix.merchant.R
import com.ralrolix.saas.saasmerchant.BaseFragment
import com.ralrolix.saas.saasmerchant.event.EventBean
import com.ralrolix.saas.saasmerchant.event.EventBusHelper
import com.ralrolix.saas.saasmerchant.model.ExpressModel
import com.ralrolix.saas.saasmerchant.model.MotherModel
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener
import com.ralrolix.saas.saasmerchant.order.DispatchOrderTask
import com.ralrolix.saas.saasmerchant.account.ShopStore
import com.solrodor.commonui.toast.ToastManager
import com.solrodor.dns.TaskDispatcher
import com.solrodor.dns.TaskManager
import kotlinx.android.synthetic.main.fragment_product_send.*
import org.greenrobot.eventbus.Subscribe

class SendPackageFragment : BaseFragment() {

    /**
     * Created on the first tap of the time row and reused after that, so setupWheels runs once per
     * fragment instance.
     */
    var timePicker: DatePickerPopup? = null
    /**
     * Stays null until loadDeliveryCompanies succeeds. The carrier row checks for null to decide
     * whether to show the popup or fetch again.
     */
    var deliveryPopup: ExpressPickerPopup? = null
    var orderId: String = ""
    /**
     * Holds the "is_delivery" argument. It decides which rows show, which company list feeds the
     * popup, and which commit branch runs. Any value other than "0", "1", "2" or "4" makes commit
     * do nothing.
     */
    var deliveryType: String = ""
    var timestamp: Long = 0//单位为秒
    /**
     * Set from the picker's now flag. When true, validateInput accepts a zero timestamp and
     * AppointmentBookTask receives "0" instead of "1".
     */
    var immediate: Boolean = false

    companion object {

        /**
         * isExpress is stored under "is_delivery", the key onViewCreated reads into deliveryType,
         * so the two key names must stay in sync.
         */
        fun newInstance(orderId: String, isExpress: String, receiver: String, phone: String, address: String): SendPackageFragment {
            val fragment = SendPackageFragment()
            val args = Bundle()
            args.putString("is_delivery", isExpress)
            args.putString("receiver", receiver)
            args.putString("phone", phone)
            args.putString("address", address)
            args.putString("order_id", orderId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Returning true consumes the back press after pop, so the default back handling does
     * not also run.
     */
    override fun onBackPressed(): Boolean {
        pop()
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_product_send, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe
    override fun onReceiveMessage(bean: EventBean) {
        //event bus receive
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let { args ->
            tvReceiver?.let {
                it.text = args.getString("receiver")
            }
            tvPhone?.let {
                it.text = args.getString("phone")
            }
            tvAddress?.let {
                it.text = args.getString("address")
            }
        }
        // A missing order_id becomes an empty string, which is still passed to every task.
        orderId = arguments?.getString("order_id", "") ?: ""
        deliveryType = arguments?.getString("is_delivery") ?: ""
        //商家自配送不需要选择快递公司和填写物流单号，这里需要做下区别，
        //除了自配送以外，都需要选择快递公司，顺丰时只需填写发货时间，其他快递三方需要填写发货单号
        if (deliveryType != "4") {
            clDeliveryWrapper?.visibility = View.VISIBLE
        } else {
            clDeliveryWrapper?.visibility = View.GONE
            clTimeWrapper?.visibility = View.GONE
            clOrdernumberWrapper?.visibility = View.GONE
        }
        // If the fetch has not finished or has failed, deliveryPopup is null, so the elvis branch
        // shows a toast and fetches again instead of opening anything.
        clDeliveryWrapper?.setOnClickListener {
            hideSoftInput()
            deliveryPopup?.showAtLocation(hostActivity.window.decorView, Gravity.BOTTOM, 0, 0)
                    ?: run {
                        ToastManager.getInstance().show("正在获取快递公司信息，请稍后")
                        loadDeliveryCompanies()
                    }
        }
        clTimeWrapper?.setOnClickListener {
            hideSoftInput()
            if (timePicker == null) {
                timePicker = DatePickerPopup(hostActivity, object : DatePickerPopup.OnDateSelectedListener {
                    override fun onDateSelected(date: String, hour: String, minute: String, now: Boolean, timeMillis: Long) {
                        immediate = now
                        // timeMillis is divided by 1000 so timestamp stays in seconds, matching what
                        // AppointmentBookTask receives; for example, 90000 becomes 90.
                        timestamp = timeMillis / 1000
                        // An immediate pick shows a fixed label. Otherwise the date, hour and
                        // minute strings are joined with no separators.
                        if (immediate) {
                            tvTime?.let {
                                it.text = "立即发货"
                            }
                        } else {
                            tvTime?.let {
                                it.text = date + hour + minute
                            }
                        }
                        Log.e("timepicker", "date:$date, hour:$hour, minute:$minute, timestamp:${timestamp}")
                    }
                })
                timePicker?.setupWheels()
            }
            timePicker?.showAtLocation(hostActivity.window.decorView, Gravity.BOTTOM, 0, 0)
        }
        ivBack?.setOnClickListener {
            hideSoftInput()
            pop()
        }
        // The fetch starts as soon as the view exists, so the popup is usually ready before the
        // first tap on the carrier row.
        loadDeliveryCompanies()
        tvCommit?.setOnClickListener {
            when (deliveryType) {
                "0", "1", "2" -> {
                    // Validation runs only for these three types. It needs a carrier tag and,
                    // depending on the carrier, either a time or a waybill number.
                    if (!validateInput()) {
                        return@setOnClickListener
                    }
                    val dispatcher: TaskDispatcher
                    val callback: BaseOnSubscriberListener<Any>
                    // The carrier chosen in the popup picks the task. AppointmentBookTask sends
                    // the immediate flag and the seconds timestamp; for example, a scheduled pick
                    // with timestamp 90 sends "1" and "90". BindExpressNoTask sends the carrier id
                    // from the tag and the typed waybill number.
                    if (isSolroDor()) {
                        val task = AppointmentBookTask(ShopStore.instance.getSelectedShopId()
                                ?: "", orderId, if (immediate) "0" else "1", "${timestamp}")
                        dispatcher = TaskManager.getInstance().setTask(task)
                        // onStart and onComplete bracket the request with the loading indicator,
                        // and onComplete also removes the task from TaskManager. Only
                        // onResultSuccess leaves the screen, so after a failure the user stays and
                        // can try again.
                        callback = object : BaseOnSubscriberListener<Any>() {
                            override fun onStart() {
                                showLoading()
                            }

                            override fun onComplete() {
                                TaskManager.getInstance().removeTask(task)
                                hideLoading()
                            }

                            override fun onExceptionFailure(throwable: Throwable) {
                                ToastManager.getInstance().show("网络请求错误")
                            }

                            override fun onResultFailure(result: MotherModel<Any>) {
                                ToastManager.getInstance().show(result.errmsg)
                            }

                            override fun onResultSuccess(result: Any?) {
                                ToastManager.getInstance().show("发货成功")
                                EventBusHelper.postEvent(1001)
                                pop()
                            }
                        }
                    } else {
                        val task = BindExpressNoTask(ShopStore.instance.getSelectedShopId()
                                ?: "", orderId, tvDeliver?.tag as String, etOrderNumber?.text?.toString()
                                ?: "")
                        dispatcher = TaskManager.getInstance().setTask(task)
                        callback = object : BaseOnSubscriberListener<Any>() {
                            override fun onStart() {
                                showLoading()
                            }

                            override fun onComplete() {
                                TaskManager.getInstance().removeTask(task)
                                hideLoading()
                            }

                            override fun onExceptionFailure(throwable: Throwable) {
                                ToastManager.getInstance().show("网络请求错误")
                            }

                            override fun onResultFailure(result: MotherModel<Any>) {
                                ToastManager.getInstance().show(result.errmsg)
                            }

                            override fun onResultSuccess(result: Any?) {
                                ToastManager.getInstance().show("发货成功")
                                EventBusHelper.postEvent(1001)
                                pop()
                            }
                        }
                    }
                    // Dispatched once, after the branch above has set both the task and its
                    // matching callback.
                    dispatcher.dispatch(callback)
                }
                "4" -> {//商家自配送
                    // Own delivery ("4") commits straight away with no validation, because the
                    // carrier, time and waybill fields are hidden for it.
                    val task = DispatchOrderTask(orderId, ShopStore.instance.getSelectedShopId()
                            ?: "")
                    // No loading indicator is shown for this branch. The task is still removed
                    // from TaskManager in onComplete.
                    TaskManager.getInstance().setTask(task).dispatch(object : BaseOnSubscriberListener<Any>() {
                        override fun onStart() {

                        }

                        override fun onComplete() {
                            TaskManager.getInstance().removeTask(task)
                        }

                        override fun onExceptionFailure(throwable: Throwable) {
                            ToastManager.getInstance().show("网络请求错误")
                        }

                        override fun onResultFailure(result: MotherModel<Any>) {
                            ToastManager.getInstance().show(result.errmsg)
                        }

                        override fun onResultSuccess(result: Any?) {
                            ToastManager.getInstance().show("发货成功")
                            EventBusHelper.postEvent(1001)
                            pop()
                        }
                    })
                }
            }
        }
    }


    /**
     * Checks run in a fixed order: carrier first, then the rule for that carrier. Example: with
     * the "SFTC" carrier, immediate false and timestamp 0, the user sees the select-time toast and
     * the method returns false. With any other carrier and an empty waybill field, the user sees
     * the waybill toast.
     */
    fun validateInput(): Boolean {
        if (TextUtils.isEmpty(tvDeliver?.tag as? String)) {
            ToastManager.getInstance().show("请选择物流公司")
            return false
        }
        if (!isSolroDor()) {
            if (TextUtils.isEmpty(etOrderNumber?.text)) {
                ToastManager.getInstance().show("请填写物流单号")
                return false
            } else {
                return true
            }
        } else {
            if (immediate) {
                return true
            } else if (timestamp == 0L) {
                ToastManager.getInstance().show("请选择发货时间")
                return false
            } else {
                return true
            }
        }
    }

    //判断是否是顺丰速运，绑定三方运单和速运时接口间的区别
    fun isSolroDor(): Boolean {
        // A null or non-string tag, such as before any carrier is chosen, gives false, so the code
        // then takes the waybill path.
        return tvDeliver?.tag as? String == "SFTC"
    }

    /**
     * Each successful call builds a new popup and replaces deliveryPopup. A failed call leaves the
     * previous popup, or null, in place.
     */
    private fun loadDeliveryCompanies() {
        val task = GetExpressTask(ShopStore.instance.getSelectedShopId() ?: "")
        TaskManager.getInstance().setTask(task).dispatch(object : BaseOnSubscriberListener<Any>() {
            override fun onStart() {
                showLoading()
            }

            override fun onComplete() {
                TaskManager.getInstance().removeTask(task)
                hideLoading()
            }

            override fun onExceptionFailure(throwable: Throwable) {
                ToastManager.getInstance().show("网络请求错误")
            }

            override fun onResultFailure(result: MotherModel<Any>) {
                ToastManager.getInstance().show(result.errmsg)
            }

            override fun onResultSuccess(result: Any) {
                (result as ExpressModel).apply {
                    // onConfirm stores the display name as text and the id as the tag that the
                    // other methods read. It then switches the rows so that only the time row or
                    // only the waybill row is visible.
                    deliveryPopup = ExpressPickerPopup(hostActivity, object : ExpressPickerPopup.OnConfirmListener {
                        override fun onConfirm(name: String, id: String) {
                            tvDeliver.text = name
                            tvDeliver.tag = id
                            if (isSolroDor()) {
                                clTimeWrapper?.visibility = View.VISIBLE
                                clOrdernumberWrapper?.visibility = View.GONE
                            } else {
                                clOrdernumberWrapper?.visibility = View.VISIBLE
                                clTimeWrapper?.visibility = View.GONE

                            }
                        }
                    })
                    // Type "0" loads the express list and types "1" and "2" load the city list.
                    // For other types, or a null list, the popup is still created but gets no
                    // data.
                    when (deliveryType) {
                        "0" -> {
                            express?.let {
                                deliveryPopup?.setDeliveryData(it)
                            }
                        }
                        "1", "2" -> {
                            city_express?.let {
                                deliveryPopup?.setCityData(it)
                            }
                        }
                    }
                }
            }
        })
    }
}
