/*
 * Displays one discount as a card. It inflates its layout into itself, and setData fills the
 * texts, picks the header background and button visibility from the status and deletion flags, and
 * wires both buttons to the current model. The delete button asks for confirmation before passing
 * the discount id to onStopClick. The update button hands the whole model to onModifyClick. Both
 * callbacks are skipped when null.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.discount

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralrolix.merchant.R
import com.ralrolix.saas.saasmerchant.model.DiscountModel
import com.ralrolix.saas.saasmerchant.normalizeAmount
import com.solrodor.commonui.dialog.DialogFactory

class DiscountCardView @JvmOverloads constructor(
	context : Context, attributeSet : AttributeSet? = null, defAtt : Int = 0
)	: RelativeLayout(context, attributeSet, defAtt) {
	
	init {
		View.inflate(context, R.layout.view_discount_card, this)
	}
	
	// drops the last 9 characters and the first 2, then turns '-' into '.'
	private fun formatDate(origin: String?): String {
		// A null date gives an empty string.
		return origin?.removeRange(origin.length - 9, origin.length)?.removeRange(0, 2)?.replace('-', '.') ?: ""
	}

	var onStopClick : ((String) -> Unit)? = null
	var onModifyClick : ((DiscountModel) -> Unit)? = null

	@SuppressLint("SetTextI18n")
	fun setData(model: DiscountModel) {
		findViewById<TextView>(R.id.tvTitle).text = model.discountName
		// Rule "0" shows the no-limit text; any other rule puts skuLimit between two fixed
		// strings.
		if (model.discountRule == "0") {
			findViewById<TextView>(R.id.tvRule).text = resources.getString(R.string.discount_card_no_rule)
		} else {
			findViewById<TextView>(R.id.tvRule).text =
				resources.getString(R.string.discount_card_rule_start) + model.skuLimit + resources.getString(R.string.discount_card_rule_end)
		}
		findViewById<TextView>(R.id.tvProductNum).text = model.skuCount
		findViewById<TextView>(R.id.tvPayProductNum).text = model.paySku
		findViewById<TextView>(R.id.tvPayOrderNum).text = model.payOrder
		findViewById<TextView>(R.id.tvPayPrice).text = normalizeAmount(model.payPrice) + resources.getString(R.string.unit_yuan)
		findViewById<TextView>(R.id.tvValidtime).text = formatDate(model.beginTime) + "~" + formatDate(model.endTime)
		
		// A missing status or deletion flag counts as 0.
		val status = model.status?.toInt() ?: 0
		val isDeleted = model.isDeleted?.toInt() ?: 0

		// Statuses 0 and 1 look active unless deleted, and 2 looks finished. Any other status
		// leaves the background and buttons as a reused card last had them.
		when(status) {
			0, 1 -> {
				if(isDeleted == 1){
					findViewById<LinearLayout>(R.id.llTitleBg).background = resources.getDrawable(R.drawable.card_discount_stop)
					findViewById<LinearLayout>(R.id.tvDelete).visibility = View.GONE
					findViewById<LinearLayout>(R.id.tvUpdate).visibility = View.GONE
				} else {
					findViewById<LinearLayout>(R.id.llTitleBg).background = resources.getDrawable(R.drawable.card_discount_activate)
					findViewById<LinearLayout>(R.id.tvDelete).visibility = View.VISIBLE
					findViewById<LinearLayout>(R.id.tvUpdate).visibility = View.VISIBLE
				}

			}
			2 -> {
				findViewById<LinearLayout>(R.id.llTitleBg).background = resources.getDrawable(R.drawable.card_coupon_finish)
				findViewById<LinearLayout>(R.id.tvDelete).visibility = View.GONE
				findViewById<LinearLayout>(R.id.tvUpdate).visibility = View.GONE
			}
			else -> {
			}
		}

		
		// Set again on every bind so that a click acts on this model and not on one from an
		// earlier use of the card.
		findViewById<LinearLayout>(R.id.tvDelete).setOnClickListener(object : View.OnClickListener{
			override fun onClick(v: View?){
				DialogFactory.createContentDialogWithCancel(
					context,
					resources.getString(R.string.discount_card_stop_dialog),
					resources.getString(R.string.dialog_button_confirm),
					R.color.red,
					resources.getString(R.string.dialog_button_cancel),
					DialogInterface.OnClickListener { dialog, _ ->
						onStopClick?.invoke(model.discountId!!)
						// Confirm runs the stop callback and closes the dialog; cancel only closes
						// it through DiscountDismissListener.
						dialog.dismiss()
					},
					DiscountDismissListener
				).show()
			}
		})
		// Passes the full model so the owner can edit it.
		findViewById<LinearLayout>(R.id.tvUpdate).setOnClickListener(object : View.OnClickListener{
			override fun onClick(v: View?){
				onModifyClick?.invoke(model)
			}
		})
	}
}
