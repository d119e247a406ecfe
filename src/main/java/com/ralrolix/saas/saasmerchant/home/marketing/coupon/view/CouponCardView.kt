/*
 * Binds one coupon record to a card layout that is inflated when the view is built. setData fills
 * the title, builds a rule sentence from the discount type and amounts, and sets the counts,
 * audience and validity range. It then picks the header background and whether the stop and modify
 * buttons show, based on status and the stop flag. Those two buttons hand their work back to the
 * host through the callback fields, and stop asks for confirmation first. setData can be called
 * again to rebind, which replaces both click listeners.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.coupon.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ralrolix.merchant.R
import com.ralrolix.saas.saasmerchant.model.CouponModel
import com.ralrolix.saas.saasmerchant.normalizeAmount
import com.solrodor.commonui.dialog.DialogFactory

class CouponCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Called with the coupon's batch id only after the user confirms the stop dialog; if it is
     * null, confirming just closes the dialog.
     */
    var onStopClick: ((batchId: String) -> Unit)? = null
    /**
     * Receives the whole model when the modify button is tapped; if it is null, the tap does
     * nothing.
     */
    var onModifyClick: ((couponModel: CouponModel) -> Unit)? = null

    init {
        // Inflates the card layout into this view itself, so every findViewById in setData
        // searches this card's children.
        inflate(context, R.layout.view_coupon_card_inside, this)
    }


    @SuppressLint("SetTextI18n")
    fun setData(couponModel: CouponModel) {
        //标题
        findViewById<TextView>(R.id.tvTitle).text = couponModel.coupon_name
        //规则描述
        val tvRule = findViewById<TextView>(R.id.tvRule)
        // Only discount_type "0" selects the threshold wording; any other value, including null,
        // takes the plain-discount branch.
        val isFull = couponModel.discount_type == "0"
        val rule = StringBuilder()
        val discountAmount: String?
        if (isFull) {
            // Threshold wording runs start text, threshold, yuan, end text, then the discount and
            // yuan appended after the branch. For example, full_amount "100.00" and amount "10"
            // give start, 100, yuan, end, 10, yuan.
            rule.append(resources.getString(R.string.coupon_card_title_full_start))
            // Whole cents: a decimal string such as "1050.00" counts as 1050. A missing value
            // gives null, and StringBuilder then appends the text "null".
            rule.append(normalizeAmount(couponModel.full_amount?.toDoubleOrNull()?.toInt()?.toString()))
            rule.append(resources.getString(R.string.unit_yuan))
            rule.append(resources.getString(R.string.coupon_card_title_full_end))
            // Both branches derive the discount the same way; only the prefix text differs.
            discountAmount = normalizeAmount(couponModel.amount?.toDoubleOrNull()?.toInt()?.toString())
        } else {
            rule.append(resources.getString(R.string.coupon_card_title_normal_start))
            discountAmount = normalizeAmount(couponModel.amount?.toDoubleOrNull()?.toInt()?.toString())
        }
        rule.append(discountAmount)
        rule.append(resources.getString(R.string.unit_yuan))
        tvRule.text = rule.toString()
        //总优惠券数量
        findViewById<TextView>(R.id.tvTotal).text = "${couponModel.all_limit}${resources.getString(R.string.unit_sheet)}"
        //每人最大领取
        findViewById<TextView>(R.id.tvLimit).text = "${couponModel.user_limit}${resources.getString(R.string.unit_sheet)}"
        //已领取
        findViewById<TextView>(R.id.tvTakeNumber).text = "${couponModel.publish_num}${resources.getString(R.string.unit_sheet)}"
        //已使用
        findViewById<TextView>(R.id.tvUseNumber).text = "${couponModel.consume_num}${resources.getString(R.string.unit_sheet)}"
        //使用条件
        val tvUseCondition = findViewById<TextView>(R.id.tvUseCondition)
        // Only "0" and "1" map to audience labels; any other value, including null, clears the
        // text.
        tvUseCondition.text = when (couponModel.support) {
            "0" -> "新用户"
            "1" -> "所有用户"
            else -> ""
        }
        //有效期（去掉年份前两位，"-" 换成 "."）
        val textValidTime = findViewById<TextView>(R.id.tvValidtime)
        // Drops the first two characters and swaps every dash for a dot, so a four-digit-year
        // yyyy-MM-dd value shows as yy.MM.dd. A null time becomes the text "null" in the range.
        val startTemp = couponModel.begin_time?.removeRange(0, 2)?.replace('-', '.')
        val endTemp = couponModel.end_time?.removeRange(0, 2)?.replace('-', '.')
        textValidTime.text = "$startTemp~$endTemp"

        //状态显示
        val status = couponModel.status
        // A status other than "0", "1" or "2" changes neither background nor buttons, so a rebound
        // card keeps whatever its previous bind set.
        when {
            status == "2" -> {
                //已结束（已过期）
                //隐藏修改和停止按钮
                findViewById<TextView>(R.id.tvUpdate).visibility = View.GONE
                findViewById<TextView>(R.id.tvDelete).visibility = View.GONE
                //背景图片
                findViewById<LinearLayout>(R.id.llTitleBg).setBackgroundResource(R.drawable.card_coupon_finish)
            }
            // Stopped coupons share status "0" or "1" with active ones and are told apart only by
            // is_stop being "1".
            status == "0" || status == "1" -> {
                //未开始/生效中/停止发放
                if (couponModel.is_stop != "1") {
                    //未开始/生效中
                    findViewById<LinearLayout>(R.id.llTitleBg).setBackgroundResource(R.drawable.card_coupon_effect)
                    //显示修改和停止按钮
                    findViewById<TextView>(R.id.tvUpdate).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvDelete).visibility = View.VISIBLE

                } else {
                    //停止发放
                    findViewById<TextView>(R.id.tvUpdate).visibility = View.GONE
                    findViewById<TextView>(R.id.tvDelete).visibility = View.GONE
                    //背景图片
                    findViewById<LinearLayout>(R.id.llTitleBg).setBackgroundResource(R.drawable.card_coupon_stop)
                }
            }
        }


        //设置停止事件
        findViewById<TextView>(R.id.tvDelete).setOnClickListener {
            // The listener captures the model from this bind, so a rebind reports the newest
            // coupon. Confirming with a null batch_id throws.
            DialogFactory.createContentDialogWithCancel(context, "确定要停止发放此优惠券吗？",
                resources.getString(R.string.dialog_button_confirm),
                R.color.color_e4b644,
                resources.getString(R.string.dialog_button_cancel),
                DialogInterface.OnClickListener { dialog, _ ->
                    onStopClick?.invoke(couponModel.batch_id!!)
                    dialog.dismiss()
                },
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                }).show()
        }
        //修改优惠券
        findViewById<TextView>(R.id.tvUpdate).setOnClickListener {
            // Hands over the whole model, not just the id, so the host can prefill a modify screen
            // from it.
            this.onModifyClick?.invoke(couponModel)
        }
    }
}
