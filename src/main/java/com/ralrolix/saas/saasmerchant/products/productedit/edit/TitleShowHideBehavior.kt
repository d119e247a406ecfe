/*
 * Fades a title view in as a vertically nested-scrolling RecyclerView moves down its list, and
 * fades it out as the list returns to the top. Each onNestedScroll estimates the scroll offset
 * from the first visible row and maps it to alpha against a threshold that setThreshold can
 * replace.
 */
package com.ralrolix.saas.saasmerchant.products.productedit.edit

import android.content.Context
import android.support.design.widget.CoordinatorLayout
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import com.ralrolix.saas.saasmerchant.dp2px

class TitleShowHideBehavior(private val context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>(context, attrs) {
    /**
     * Pixel distance over which the fade runs, 70 dp converted by dp2px unless setThreshold
     * replaces it.
     */
    private var threshold = dp2px(70f)

    fun setThreshold(threshold: Int) {
        this.threshold = threshold
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        // Exact equality, so a scroll reporting both axes at once is not followed.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        // Fades the child in or out according to how far the RecyclerView target has scrolled
        val recyclerView = target as? RecyclerView ?: return
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val currentPosition = layoutManager.findFirstVisibleItemPosition()
            // Assumes every row has the first visible row's height: with 40 px rows, position 2
            // and top -15, the offset is 40*2 + 15 = 95.
            val realScrollY = layoutManager.findViewByPosition(currentPosition)!!.height * currentPosition - layoutManager.findViewByPosition(currentPosition)!!.top
            // Past the threshold the title is fully shown, however far one scroll went.
            if (realScrollY > threshold) {
                child.alpha = 1f
                child.visibility = View.VISIBLE
                return
            }
            // E.g. 95 against a threshold of 190 gives alpha 0.5; at the very top the offset is 0,
            // so the view becomes INVISIBLE.
            child.alpha = realScrollY / threshold.toFloat()
            child.visibility = if (child.alpha == 0f) View.INVISIBLE else View.VISIBLE
    }

}
