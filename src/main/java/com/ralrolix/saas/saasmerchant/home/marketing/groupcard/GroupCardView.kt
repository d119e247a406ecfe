/*
 * Shows one group card: setData fills the inflated layout's texts from a GroupModel, picks the
 * title background and the visibility of the stop and modify buttons from status and isDeleted,
 * and wires both buttons. The stop button opens a confirm dialog whose confirm action passes
 * ptBaseId to onStopClick, and modify passes the whole model to onModifyClick. The callbacks are
 * read at click time, so they can be set before or after setData.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.groupcard

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralrolix.merchant.R
import com.ralrolix.saas.saasmerchant.model.GroupModel
import com.ralrolix.saas.saasmerchant.normalizeAmount
import com.solrodor.commonui.dialog.DialogFactory

class GroupCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Gets ptBaseId of the bound model after the stop dialog is confirmed; when null, confirming
     * only closes the dialog.
     */
    var onStopClick: ((String) -> Unit)? = null
    var onModifyClick: ((GroupModel) -> Unit)? = null

    // Drops the last 9 and the first 2 characters and uses dots as separators
    private fun formatDate(timeStr: String?) : String {
        if (timeStr == null) {
            return ""
        } else {
            // Input must be at least 11 characters or removeRange throws; a 19-character value
            // shaped yyyy-MM-dd HH:mm:ss becomes yy.MM.dd.
            var temp = timeStr.removeRange(timeStr.length - 9, timeStr.length)
            temp = temp.removeRange(0, 2)
            return temp.replace('-', '.')
        }
    }

    init {
        inflate(context, R.layout.view_group_card, this)
    }

    @SuppressLint("SetTextI18n")
    fun setData(model: GroupModel) {
        findViewById<TextView>(R.id.tvTitle).text = model.name
        // A rule of "0" shows the no-rule text; any other value puts skuLimit between the start
        // and end strings.
        findViewById<TextView>(R.id.tvRule).text = if (model.rule == "0") resources.getString(R.string.group_card_no_rule)
            else resources.getString(R.string.group_card_rule_start) + model.skuLimit + resources.getString(R.string.group_card_rule_end)
        findViewById<TextView>(R.id.ptPersonNum).text = model.ptNumber.toString() + resources.getString(R.string.group_card_pt_person)
        findViewById<TextView>(R.id.tvParOrderNum).text = model.payOrder
        findViewById<TextView>(R.id.tvPayPrice).text = normalizeAmount(model.payPrice) + resources.getString(R.string.unit_yuan)
        findViewById<TextView>(R.id.tvPayPersonNum).text = model.payPerson
        // A null time formats as empty, so a missing end yields "begin~".
        findViewById<TextView>(R.id.tvEffectTime).text = formatDate(model.beginTime)+ '~' + formatDate(model.endTime)

        // A null status or isDeleted counts as 0.
        val status = (model.status?.toInt()) ?: 0
        val isDeleted = (model.isDeleted?.toInt()) ?: 0

        // Statuses 0 and 1 look active unless deleted, and 2 looks finished; any other status
        // leaves background and buttons untouched, so a reused card keeps the previous model's
        // look.
        when (status) {
            0,
            1 -> if (isDeleted == 1) {
                findViewById<LinearLayout>(R.id.llTitleBg).background = resources.getDrawable(R.drawable.icon_group_50)
                findViewById<LinearLayout>(R.id.tvDelete).visibility = View.GONE
                findViewById<LinearLayout>(R.id.tvModify).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.llTitleBg).background = resources.getDrawable(R.drawable.icon_group)
                findViewById<LinearLayout>(R.id.tvDelete).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.tvModify).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<LinearLayout>(R.id.llTitleBg).background = resources.getDrawable(R.drawable.card_coupon_finish)
                findViewById<LinearLayout>(R.id.tvDelete).visibility = View.GONE
                findViewById<LinearLayout>(R.id.tvModify).visibility = View.GONE
            }
            else -> {}
        }

        // Listeners are replaced on every setData so they capture this model, not one from an
        // earlier bind.
        findViewById<LinearLayout>(R.id.tvDelete).setOnClickListener{
            DialogFactory.createContentDialogWithCancel(
                    context,
                    resources.getString(R.string.group_card_stop_dialog),
                    resources.getString(R.string.dialog_button_confirm),
                    R.color.red,
                    resources.getString(R.string.dialog_button_cancel),
                    DialogInterface.OnClickListener { di, _ ->
                        if (onStopClick != null)
                            // ptBaseId must be non-null here, since !! throws on confirm
                            // otherwise.
                            onStopClick?.invoke(model.ptBaseId!!)
                        di.dismiss()
                    },
                    DialogInterface.OnClickListener { di, _ -> di.dismiss() }
            )
                    .apply { this.show() }
        }

        findViewById<LinearLayout>(R.id.tvModify).setOnClickListener {
            if (onModifyClick != null)
                onModifyClick?.invoke(model)
        }
    }
}
