/*
 * Renders a RecyclerView list of order cards followed by any non-order items, which use an end
 * layout. The delegate maps each item to a view type: OrderModel becomes type 1 and gets the card
 * layout, and everything else becomes type 2 and gets item_end. convert binds only order items:
 * the order id, delivery type, status, the first SKU, a styled total line and a button row whose
 * operations come from OrderStatusUtils. A card tap reads the OrderModel back from the card's tag
 * and wraps it in an OrderCardClick for onEventListener.
 */
package com.ralrolix.saas.saasmerchant.order.adapter

import android.support.constraint.ConstraintLayout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.TextView
import com.ralrolix.merchant.R
import com.ralrolix.saas.saasmerchant.BaseFragment
import com.ralrolix.saas.saasmerchant.getAppString
import com.ralrolix.saas.saasmerchant.model.OrderItemViewType
import com.ralrolix.saas.saasmerchant.model.OrderModel
import com.ralrolix.saas.saasmerchant.model.OrderSkuItemModel
import com.ralrolix.saas.saasmerchant.normalizeAmount
import com.ralrolix.saas.saasmerchant.order.OrderButtonView
import com.ralrolix.saas.saasmerchant.order.OrderStatusUtils
import com.ralrolix.saas.saasmerchant.order.detail.OrderProductSkuView
import com.solrodor.commonui.widget.recyclerview.RecyclerViewHolder
import com.solrodor.commonui.widget.recyclerview.adapter.BaseRecyclerAdapter
import com.solrodor.commonui.widget.recyclerview.adapter.ViewDelegate

class OrderListAdapter(private val frag: BaseFragment, private val onEventListener: (OrderCardClick) -> Unit) : BaseRecyclerAdapter<OrderItemViewType>(frag.delegate.activity) {

    init {
        // Type 1 marks order cards and type 2 marks everything else, and getItemType must use the
        // same numbers.
        this.addItemDelegate(object : ViewDelegate {
            override fun getItemTypeFor(data: Any): Int {
                if (data is OrderModel) {
                    return 1
                } else {
                    return 2
                }
            }

            // Any viewType other than 1 falls back to the end layout.
            override fun getItemType(viewType: Int): Int {
                if (viewType == 1) {
                    return R.layout.layout_item_order_list
                }
                return R.layout.item_end
            }

        })
    }

    /**
     * Relies on convert having stored an OrderModel in the tag, otherwise the cast throws
     * ClassCastException.
     */
    private fun onCardClick(view: View) {
        val data = view.tag as OrderModel
        onEventListener(OrderCardClick(data))
    }

    /**
     * Non-order items get no binding here, so the end layout shows only its static content.
     */
    override fun convert(holder: RecyclerViewHolder, data: OrderItemViewType, itemType: Int, position: Int) {
        if (data is OrderModel) {
            val orderIdTv = holder.getView(R.id.orderIdTv) as TextView
            val deliveryTypeTv = holder.getView(R.id.deliveryTypeTv) as TextView
            val orderStatusTv = holder.getView(R.id.orderStatusTv) as TextView
            val orderProductSkuView = holder.getView(R.id.orderProductSkuView) as OrderProductSkuView
            val orderTotalPriceTv = holder.getView(R.id.orderTotalPriceTv) as TextView
            val orderButtonView = holder.getView(R.id.orderButtonView) as OrderButtonView
            val bottomLineV = holder.getView(R.id.orderListBottomLineV)
            val cardCl = holder.getView(R.id.orderItemCardContainerCl) as ConstraintLayout
            // View holders are reused, so the tag is rewritten on every bind to keep taps pointing
            // at the order now shown.
            cardCl.tag = data //必须设置，否则点击时取不到订单数据

            cardCl.setOnClickListener { onCardClick(it) }


            orderIdTv.text = "订单号：${data.orderId}"
            deliveryTypeTv.setBackgroundResource(R.drawable.shape_order_list_delivery_type_bg)
            OrderStatusUtils.setOrderType(deliveryTypeTv, data.dispatchMethod)
            OrderStatusUtils.setStatusText(orderStatusTv, data.status)
            // Only the first SKU is shown in the list, and a null or empty list skips bindSku.
            val skuList: ArrayList<OrderSkuItemModel>? = data.skuList
            if (skuList != null) {
                if (skuList.size > 0) {
                    val skuItemModel = skuList[0]
                    orderProductSkuView.bindSku(skuItemModel, false)
                }
            }
            // Only the total amount gets the money text style, while the freight and discount
            // parts that follow stay in plain text.
            val spanStr = SpannableStringBuilder().append("合计：")
            val amountSpan = TextAppearanceSpan(frag.delegate.activity, R.style.MoneyTextAppThemeColorStyle)
            orderTotalPriceTv.text = SpannableUtilsKt.appendSpan(spanStr,
                    "${getAppString(R.string.money)}${normalizeAmount(data.allPrice)}", amountSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    .append("(运费${getAppString(R.string.money)}${normalizeAmount(data.freight)}")
                    .append("优惠${getAppString(R.string.money)}${normalizeAmount(data.finalDiscount)})")
            // The button row receives the fragment so that its actions can run against it.
            orderButtonView.bind(frag, OrderStatusUtils.getOperations(data), data, R.color.color_91959e)
            // INVISIBLE keeps the line's space, so every card has the same height; with itemCount
            // 5, only position 4 hides its line.
            bottomLineV.visibility = if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE
        }
    }
}
