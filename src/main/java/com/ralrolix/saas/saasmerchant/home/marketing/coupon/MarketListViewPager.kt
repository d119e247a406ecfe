/*
 * Styles the inherited tab strip and pager once at construction: it sets indicator, underline,
 * text and background colors, sizes and padding, then gives the strip a fixed height.
 */
package com.ralrolix.saas.saasmerchant.home.marketing.coupon

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.ralrolix.merchant.R
import com.ralrolix.saas.saasmerchant.dp2px
import com.ralrolix.saas.saasmerchant.getAppColor
import com.solrodor.commonui.tabs.TabPagerView

class MarketListViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TabPagerView(context, attrs) {

    init {
        // Keeps up to two pages on each side of the current one alive, so switching to nearby tabs
        // does not recreate them.
        viewPager.offscreenPageLimit = 2

        getmPagerTabs().indicatorColor = getAppColor(R.color.color_4957b8)
        // The indicator and underline sizes are raw values, while the text size and strip height
        // go through dp2px.
        getmPagerTabs().indicatorHeight = 3
        getmPagerTabs().solidIndicatorWidth = 37
        getmPagerTabs().isSolidIndicator = true

        getmPagerTabs().underlineColor = getAppColor(R.color.color_ebebec)
        getmPagerTabs().underlineHeight = 1
        getmPagerTabs().tabPaddingTB = 0
        getmPagerTabs().tabPaddingLR = 0
        getmPagerTabs().textSize = dp2px(14f)

        getmPagerTabs().textColorS = getAppColor(R.color.color_4957b8)
        getmPagerTabs().textColorN = getAppColor(R.color.color_212b36)
        // An alpha byte of 0 makes the dividers fully transparent.
        getmPagerTabs().dividerColor = 0x00ffffff
        getmPagerTabs().isTabSelectedBold = true
        getmPagerTabs().shouldExpand = true

        getmPagerTabs().setBackgroundColor(getAppColor(R.color.white))

        getmPagerTabs().setTypeface(null, Typeface.NORMAL)
        // The cast assumes the tab strip's layout params are RelativeLayout params. The height is
        // set to 56 dp converted to pixels.
        val layoutParams = getmPagerTabs().layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = dp2px(56f)
        getmPagerTabs().layoutParams = layoutParams
    }
}
