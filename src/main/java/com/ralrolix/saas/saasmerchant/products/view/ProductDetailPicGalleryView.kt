/*
 * Shows a product's pictures in a square, screen-wide ViewPager with a "current / total" counter.
 * setPics passes the picture list to the inner adapter. The adapter keeps one ImageView per
 * picture, loads each one through ImageLoader when its page is created, and adds it to the pager.
 * On each page selection, the page-change listener reads the adapter's pics list to rewrite the
 * counter.
 */
package com.ralrolix.saas.saasmerchant.products.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import com.ralrolix.merchant.R
import com.ralrolix.saas.saasmerchant.ImageLoader
import kotlinx.android.synthetic.main.layout_product_detail_head_gallery.view.*

class ProductDetailPicGalleryView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attributeSet, defStyleAttr) {
    // Created in initView during init, so it exists before setPics or any pager callback uses it.
    private lateinit var mPagerAdapter: PicPagerAdapter

    init {
        initView()
    }

    private fun initView() {
        // Inflation must come first, because productPicVp and picNumTv come from this layout.
        View.inflate(context, R.layout.layout_product_detail_head_gallery, this)
        mPagerAdapter = PicPagerAdapter(context)
        productPicVp.adapter = mPagerAdapter
        productPicVp.addOnPageChangeListener(PageChangeListener())

        // Square pager, sized to the screen width
        productPicVp.layoutParams.height = getScreenWidth(context)

        productPicVp.layoutParams.width = getScreenWidth(context)
    }

    // Reads the default display's width in pixels; a width of 1080 makes the pager 1080 by 1080.
    fun getScreenWidth(context: Context): Int {
        val wm = context
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val dm = DisplayMetrics()
        wm.getDefaultDisplay().getMetrics(dm)
        return dm.widthPixels
    }


    private inner class PicPagerAdapter(private val context: Context) : PagerAdapter() {
        val pics = ArrayList<String>()

        /**
         * Index-aligned with pics, so page i loads pics[i] into imageViews[i].
         */
        private val imageViews: MutableList<ImageView> = ArrayList()

        override fun getCount(): Int {
            return pics.size
        }

        private fun updateViews() {
            // Grows or trims the list until its size equals pics.size; with 5 views and 3 pics,
            // the last two are dropped.
            while (imageViews.size < pics.size) {
                imageViews.add(ImageView(context))
            }
            while (imageViews.size > pics.size) {
                imageViews.removeAt(imageViews.size - 1)
            }
            notifyDataSetChanged()
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            if (imageViews.size > 0) {
                ImageLoader.getRequestManager(context).load(pics[position]).into(imageViews[position])
                container.addView(imageViews[position], LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                return imageViews[position]
            } else {
                return Any()
            }

        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The key returned by instantiateItem is the ImageView itself, so it can be removed
            // directly.
            container.removeView(`object` as View)
        }

        // After setData every page is made again, so each shows the picture now at its position.
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        fun setData(data: List<String>) {
            pics.clear()
            pics.addAll(data)
            updateViews()
        }

        override fun isViewFromObject(view: View, key: Any): Boolean {
            // An identity match works because instantiateItem returns the page's view as its key.
            return view === key
        }
    }

    fun setPics(pics: ArrayList<String>) {
        // An empty list still shows one blank page
        if (pics.isEmpty()) {
            pics.add("")
        }
        mPagerAdapter.setData(pics)
        // The counter restarts at the first page, showing "1 / 4" for four pictures.
        picNumTv.text = "1 / ${pics.size}"
        picNumTv?.apply {
            // One picture, including the blank page, hides the counter but keeps its space in the
            // layout.
            visibility = if (pics.size == 1) View.INVISIBLE else View.VISIBLE
        }
    }

    private inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            // Position is zero-based, so position 2 of four pictures shows "3 / 4".
            picNumTv.text = "${position + 1} / ${mPagerAdapter.pics.size}"
        }
    }

}
