/*
 * Shows discount cards in a RecyclerView and, once the loaded items reach the expected total, one
 * extra "end of list" text row after them. setData or appendData fill the list, and setTotalCount
 * gives the total. The count, view type and bind methods compare the list size with that total to
 * decide whether the footer row exists. Stored click callbacks are copied onto each card when it
 * is bound.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.discount

import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralrolix.merchant.R
import com.ralrolix.saas.saasmerchant.dp2px
import com.ralrolix.saas.saasmerchant.model.DiscountModel

class DiscountAdapter
	: RecyclerView.Adapter<DiscountAdapter.DiscountViewHolder>() {
	
	private val items : ArrayList<DiscountModel> = ArrayList<DiscountModel>()
	
	private var modifyListener : ((DiscountModel) -> Unit)? = null
	private var stopListener : ((String) -> Unit)? = null
	// Stays -1 until setTotalCount is called, so until then any non-empty list shows the footer.
	private var totalCount = -1
	
	override fun getItemCount(): Int =
		when {
			items.size == 0 -> 0
			// With a total of 20, 20 items give 21 rows and 10 items give 10 rows.
			items.size >= totalCount -> items.size + 1
			else -> items.size
		}
	 
	override fun getItemViewType(position : Int): Int {
		// Positions at or past both the total and the list size are the footer row, type 1.
		return if (position >= Math.max(totalCount, items.size)) {
			1
		} else {
			0
		}
	}
	
	override fun onBindViewHolder(holder : DiscountViewHolder, position : Int) {
		if(position == Math.max(totalCount, items.size) || position >= items.size) {
			if (position >= Math.max(totalCount, items.size)) {
				(holder.view as TextView).text = "——   已经到底啦   ——"
				(holder.view as TextView).textSize = 14f
				(holder.view as TextView).setTextColor(holder.view.context.resources.getColor(R.color.color_91959e))
				(holder.view as TextView).gravity = Gravity.CENTER
				val lp = ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					dp2px(74f)
				)
				(holder.view as TextView).layoutParams = lp
			}
		} else {
			(holder.view as DiscountCardView).setData(items[position])
			(holder.view as DiscountCardView).onModifyClick = modifyListener
			(holder.view as DiscountCardView).onStopClick = stopListener
		}
	}
	
	override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : DiscountViewHolder {
		val itemView = when (viewType) {
			0 -> DiscountCardView(parent.context)
			else -> TextView(parent.context)
		}
		return DiscountViewHolder(itemView)
	}
	
	// Cards copy these when bound, so rows bound earlier keep their old callbacks.
	fun setListeners(modify : (DiscountModel) -> Unit, stop : (String) -> Unit) {
		this.modifyListener = modify
		this.stopListener = stop
	}
	
	fun setData(list : ArrayList<DiscountModel>) {
		items.clear()
		items.addAll(list)
		notifyDataSetChanged()
	}

	fun appendData(list : ArrayList<DiscountModel>) {
		items.addAll(list)
		notifyDataSetChanged()
	}
	
	class DiscountViewHolder(val view : View)
		: RecyclerView.ViewHolder(view)

	// Does not notify the list, so set it before setData or appendData so the footer check uses
	// it.
	fun setTotalCount(count: Int){
		totalCount = count
	}

	// Returns the adapter's own list, so edits made through it skip notification.
	fun getItems(): ArrayList<DiscountModel> {
		return items
	}


}
