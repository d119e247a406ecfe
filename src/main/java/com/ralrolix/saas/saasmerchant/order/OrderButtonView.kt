/*
 * Renders a row of rounded text buttons, one for each order operation, and turns taps into actions
 * on the bound order. bind stores the host fragment and order, clears old children, and asks
 * createButton for each OrderOperationModel; the button's action is chosen by operation id. Each
 * action either opens another fragment through mFragment or dispatches a task through TaskManager.
 * Cancel reasons live in the companion and are shared by every instance; until a server list
 * arrives, defaultCancelReasons is used. bind must run before any tap, because mFragment and
 * mOrderModel are lateinit.
 */
package com.ralrolix.saas.saasmerchant.order

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.ralrolix.merchant.R
import com.ralrolix.saas.saasmerchant.BaseFragment
import com.ralrolix.saas.saasmerchant.event.EventBusHelper
import com.ralrolix.saas.saasmerchant.dp2px
import com.ralrolix.saas.saasmerchant.getAppColor
import com.ralrolix.saas.saasmerchant.model.MotherModel
import com.ralrolix.saas.saasmerchant.model.OrderModel
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener
import com.ralrolix.saas.saasmerchant.order.deliveryfeed.DeliveryFeedInfoFragment
import com.ralrolix.saas.saasmerchant.ordermanagement.sendPackage.SendPackageFragment
import com.solrodor.commonui.toast.ToastManager
import com.solrodor.dns.TaskManager

class OrderButtonView : LinearLayout {

    /**
     * Companion state is shared by every OrderButtonView in the process, so one successful load
     * serves all later cancel dialogs.
     */
    companion object {
        val defaultCancelReasons =
            arrayOf("顾客原因", "商家原因", "商品问题", "售后问题", "系统问题", "其他")
        /**
         * Stays null until ReasonsLoadListener receives a successful result, and is set back to
         * null if that result model is null.
         */
        var cancelReasons : Array<String>? = null
        // 取消原因是否正在请求中
        var reasonsLoading = false
    }

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    /**
     * Both lateinit fields are assigned only in bind, so a click before bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mFragment : BaseFragment
    private lateinit var mOrderModel : OrderModel
    /**
     * Holds only the most recently shown menu, because each cancel tap builds a new one and
     * replaces this reference.
     */
    private var cancelReasonDialog : BottomPopupMenu? = null

    //创建按钮
    private fun createButton(context: Context, operation: OrderOperation, text: String): TextView? {
        val button : TextView = TextView(context)
        button.minWidth = dp2px(65f)
        // 监听处理
        var action : (()->Unit)? = null
        when(operation) {
            //发货
            OrderOperation.Send -> {
                action = { submitSendPackage() }
            }
            //取消订单
            OrderOperation.Cancel -> {
                // Starts the reason request when the Cancel button is built, not when it is
                // tapped, so the list has time to arrive before the user opens the menu.
                loadCancelReasons()
                action = {
                    val shopId : String = mOrderModel.shopId ?: ""
                    val orderId : String = mOrderModel.orderId ?: ""
                    showCancelReasonDialog(shopId, orderId)
                }
            }
            //备注
            OrderOperation.AddRemark -> {
                action = { submitSellerRemark() }
            }
            //物流追踪
            OrderOperation.DeliveryFeed -> {
                action = { showDeliveryFeed() }
            }
            OrderOperation.SelfFetch-> {
                action = {
                    val shopId : String = mOrderModel.shopId ?: ""
                    val orderId : String = mOrderModel.orderId ?: ""
                    confirmSelfFetch(shopId, orderId)
                }
            }
            else -> {}
        }
        button.text = text
        button.setOnClickListener(ButtonClickListener(action))
        return button
    }

    private fun showToast(message: String) {
        ToastManager.getInstance().show(message)
    }

    /**
     * Only orderId is checked; an empty shopId still goes through to the cancel request.
     */
    private fun showCancelReasonDialog(shopId: String, orderId: String) {
        if(orderId.isEmpty()) {
            showToast("取消订单失败 orderId 为空")
            return
        }

        // Falls back to defaultCancelReasons while the server list is not loaded. The click
        // handler maps the position into the same list the menu shows.
        val reasons = cancelReasons ?: defaultCancelReasons
        // Example: with the defaults in use, tapping position 2 sends "商品问题" as the cancel reason.
        cancelReasonDialog = BottomPopupMenu(context, "取消原因",
            reasons, {view, position ->
                val cancelReason : String = reasons[position]
                doCancelOrder(shopId, orderId, cancelReason)
            }, {})
        cancelReasonDialog?.show()
    }

    /**
     * The host's loading indicator is shown in onStart and hidden in onComplete. Success posts the
     * integer event 1001 through EventBusHelper for listeners to refresh, and failures only show a
     * toast.
     */
    private fun doCancelOrder(shopId: String, orderId: String, cancelReason : String) {
        TaskManager.getInstance()
            .setTask(CancelOrderTask(shopId, orderId, cancelReason))
            .dispatch(object : BaseOnSubscriberListener<Any>() {
                override fun onStart() {
                    mFragment.showLoading()
                }

                override fun onComplete() {
                    mFragment.hideLoading()
                }

                override fun onExceptionFailure(t: Throwable) {
                    showToast("网络请求错误")
                }

                override fun onResultFailure(model: MotherModel<Any>) {
                    ToastManager.getInstance().show(model.errmsg)
                }

                override fun onResultSuccess(model: Any?) {
                    showToast("取消成功")
                    EventBusHelper.postEvent(1001)
                }
            })

    }

    // 自提：提交请求后跳转结果页
    private fun confirmSelfFetch(shopId: String, orderId: String) {
        // No loading indicator is shown here. A network exception and a server-side failure both
        // open FetchResultFragment with false, and only a success opens it with true.
        TaskManager.getInstance()
        .setTask(TakeOverOrderTask(orderId, shopId))
        .dispatch(object : BaseOnSubscriberListener<Any>() {
            override fun onStart() {}
            override fun onComplete() {}

            override fun onExceptionFailure(t: Throwable) {
                mFragment.startFragment(FetchResultFragment.factory.create(false))
            }

            override fun onResultFailure(model: MotherModel<Any>) {
                mFragment.startFragment(FetchResultFragment.factory.create(false))
            }

            override fun onResultSuccess(model: Any?) {
                mFragment.startFragment(FetchResultFragment.factory.create(true))
            }

        })
    }


    /* 物流信息 */
    private fun showDeliveryFeed() {
        // Missing model fields are passed on as empty strings, never null.
        val shopId : String = mOrderModel.shopId ?: ""
        val orderId : String = mOrderModel.orderId ?: ""
        val expressCompany = mOrderModel.expressCompany ?: ""
        val expressNo = mOrderModel.expressNo ?: ""

        mFragment.startFragment(DeliveryFeedInfoFragment.companion.newInstance(shopId, orderId, expressCompany, expressNo))
    }

    /* 添加备注 */
    private fun submitSellerRemark() {
        val shopId : String = mOrderModel.shopId ?: ""
        val orderId : String = mOrderModel.orderId ?: ""
        val sellerRemark = mOrderModel.sellerRemark ?: ""

        mFragment.startFragment(AddRemarkFragment.factory.newInstance(shopId, orderId, sellerRemark))
    }

    /* 发货 */
    private fun submitSendPackage() {
        val orderId : String = mOrderModel.orderId ?: ""
        val dispatchMethod : String = mOrderModel.dispatchMethod ?: ""
        val receiverName : String = mOrderModel.receiverName ?: ""
        val receiverPhone : String = mOrderModel.receiverPhone ?: ""
        val receiverAddress : String = mOrderModel.receiverAddress ?: ""

        mFragment.startFragment(SendPackageFragment.newInstance(
            orderId,
            dispatchMethod,
            receiverName,
            receiverPhone,
            receiverAddress))
    }


    // ----------------------------------------------------------------------------------------------------------------
    //
    // 取消原因
    //
    // ----------------------------------------------------------------------------------------------------------------
    private fun loadCancelReasons() {
        // Skips the request if a list is already cached or one is already in flight, so several
        // Cancel buttons lead to at most one concurrent request.
        if (cancelReasons != null || reasonsLoading) {
            return
        }
        // The flag is set before dispatch so that a second Cancel button built in the same bind
        // pass returns early.
        reasonsLoading = true
        TaskManager.getInstance()
            .setTask(CancelReasonsTask())
            .dispatch(ReasonsLoadListener())
    }

    /**
     * resId is resolved through getAppColor and used as the text colour of every button. A null or
     * empty operations list hides the whole row with GONE, not INVISIBLE, so it takes no space.
     */
    fun bind(frag: BaseFragment, operations : ArrayList<OrderOperationModel>?, orderModel : OrderModel, resId: Int) {
        this.mFragment = frag
        this.mOrderModel = orderModel

        // Clearing the old children first stops buttons from piling up when the same view is bound
        // again for another order.
        this.removeAllViews()
        this.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
        this.orientation = HORIZONTAL
        // 根据参数添加 Button
        if (operations != null && !operations.isEmpty()) {
            this.visibility = View.VISIBLE
            for (op : OrderOperationModel in operations) {
                val context = this.context
                val operation = op.id
                val button = createButton(context, operation, op.operation)
                if (button != null) {
                    this.addView(button)
                    // After addView without params, LinearLayout assigns its own default
                    // LayoutParams, which is why this cast to LinearLayout.LayoutParams holds.
                    val layoutParams : LinearLayout.LayoutParams = button.layoutParams as LinearLayout.LayoutParams
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParams.height = dp2px(30f)
                    layoutParams.topMargin = dp2px(1f)
                    layoutParams.bottomMargin = dp2px(1f)
                    // Only the last button gets no right margin. Example: with three operations,
                    // indexes 0 and 1 get 15dp and index 2 gets 0.
                    layoutParams.rightMargin = if (operations.indexOf(op) == operations.size - 1) 0 else dp2px(15f)
                    button.layoutParams = layoutParams
                    button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                    button.setTextColor(getAppColor(resId))
                    button.setBackgroundResource(R.drawable.background_recangle_91959e_50dp)
                    button.gravity = Gravity.CENTER
                    button.setPadding(dp2px(10f), dp2px(5f), dp2px(10f), dp2px(5f))
                }
            }
        }
        else {
            this.visibility = View.GONE
        }
    }

    // Button click listener
    private class ButtonClickListener : OnClickListener {
        /**
         * A null action makes onClick do nothing.
         */
        private val action : (()->Unit)?
        constructor(action : (()->Unit)?) {
            this.action = action
        }
        override fun onClick(v: View?) {
            action?.let {
                it()
            }
        }
    }

    /**
     * A nested class, not inner, so it holds no reference to a view and writes only the companion
     * fields.
     */
    class ReasonsLoadListener : BaseOnSubscriberListener<Any>() {

        override fun onStart() {}

        override fun onComplete() {
            // Clearing the flag here lets a later loadCancelReasons try again while cancelReasons
            // is still null.
            reasonsLoading = false
        }

        override fun onExceptionFailure(t: Throwable) {}

        override fun onResultFailure(model: MotherModel<Any>) {}

        override fun onResultSuccess(model: Any?) {
            // Only the list type is checked at runtime; a non-list model throws
            // ClassCastException, and the element type is not checked at all.
            val list = model as ArrayList<String>?
            onReasonsLoaded(list)
        }

        fun onReasonsLoaded(model: ArrayList<String>?) {
            // An empty list stores an empty array, which is non-null and therefore takes
            // precedence over defaultCancelReasons.
            cancelReasons = model?.toTypedArray()
        }
    }

}
