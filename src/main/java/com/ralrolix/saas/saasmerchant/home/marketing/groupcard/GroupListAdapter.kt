/*
 * Feeds group cards to a RecyclerView and adds one footer row once the loaded groups reach
 * totalCount. setGroups replaces the list and appendGroups extends it, and each then redraws
 * everything. setTotalCount does not redraw, so its value shows only after the next of those
 * calls.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.groupcard

import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralrolix.merchant.R
import com.ralrolix.saas.saasmerchant.dp2px
import com.ralrolix.saas.saasmerchant.model.GroupModel

class GroupListAdapter : RecyclerView.Adapter<GroupListAdapter.GroupViewHolder>() {
    // One extra row for the end-of-list footer once every group is loaded
    override fun getItemCount(): Int = when {
        // An empty list has no footer; with totalCount 25, 20 groups give 20 rows and 25 give 26,
        // while the initial -1 gives any non-empty list a footer.
        groups.size == 0 -> 0
        (groups.size >= totalCount) -> groups.size + 1
        else -> groups.size
    }

    /**
     * With 25 of 25 loaded, position 25 is the footer type 1.
     */
    override fun getItemViewType(position: Int): Int = when {
        (position >= Math.max(totalCount, groups.size)) -> 1
        else -> 0
    }


    class GroupViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    private var modifyCallback: ((GroupModel) -> Unit)? = null
    private var stopCallback: ((String) -> Unit)? = null

    private val groups = ArrayList<GroupModel>()
    private var totalCount = -1



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val v =  if (viewType == 0) GroupCardView(parent.context) else TextView(parent.context)
        return GroupViewHolder(v)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        if (position != Math.max(totalCount, groups.size) && position < groups.size) {
            holder.view as GroupCardView
            holder.view.setData(groups[position])
            // Callbacks are copied at bind time, so cards bound before setCallbacks keep null ones
            // until rebound.
            holder.view.onModifyClick = modifyCallback
            holder.view.onStopClick  = stopCallback
        } else if (position >= Math.max(totalCount, groups.size)) {
            holder.view as TextView
            holder.view.text = "——   已经到底啦   ——"
            holder.view.textSize = 14.0F
            holder.view.setTextColor(holder.view.context.resources.getColor(R.color.color_91959e))
            holder.view.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

            val lp = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dp2px(74F)
            )
            holder.view.layoutParams = lp
        }
    }

    fun setCallbacks(modify: (GroupModel) -> Unit, stop: (String) -> Unit) {
        modifyCallback = modify
        stopCallback = stop
    }


    fun setGroups(list: ArrayList<GroupModel>) {
        groups.clear()
        groups.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself, so edits through it skip notifyDataSetChanged.
     */
    fun getGroups(): ArrayList<GroupModel> = groups

    fun appendGroups(list: ArrayList<GroupModel>) {
        groups.addAll(list)
        notifyDataSetChanged()
    }


    fun setTotalCount(count: Int) {
        totalCount = count
    }

}
