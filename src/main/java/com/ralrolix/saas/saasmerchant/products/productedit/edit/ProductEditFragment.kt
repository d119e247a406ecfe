/*
 * Shows a product's edit page: a header of attribute tabs above a list of SKU rows, filled by a
 * product-detail request and saved back with an update request. The arguments carry the product
 * id, and each resume re-reads it and fetches the detail. A successful fetch stores the model,
 * gives it to SkuSelector and binds the header and the list. Tab taps narrow the list through
 * SkuSelector's filter. Unless the adapter reports errors, the save button sends the stored detail
 * as JSON, and on success it posts event 32 and pops the page.
 */
package com.ralrolix.saas.saasmerchant.products.productedit.edit

import android.content.Context
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import com.google.gson.Gson
import com.ralrolix.merchant.R
import com.ralrolix.saas.saasmerchant.BaseFragment
import com.ralrolix.saas.saasmerchant.event.EventBean
import com.ralrolix.saas.saasmerchant.event.EventBusHelper
import com.ralrolix.saas.saasmerchant.account.ShopStore
import com.ralrolix.saas.saasmerchant.model.MotherModel
import com.ralrolix.saas.saasmerchant.model.ProductDetailModel
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener
import com.ralrolix.saas.saasmerchant.products.productedit.ProductUpdateTask
import com.ralrolix.saas.saasmerchant.products.productedit.viewmodel.ProductDetailTask
import com.solrodor.commonui.util.StatusBarUtils
import com.solrodor.commonui.toast.ToastManager
import com.solrodor.commonui.widget.recyclerview.HeadFooterAdapter
import com.solrodor.commonui.widget.recyclerview.PullToRefreshRecyclerView
import com.solrodor.dns.TaskManager
import kotlinx.android.synthetic.main.fragment_product_edit_list.*
import org.greenrobot.eventbus.Subscribe

/**
 * 商品编辑页 —— 属性 Tab + SKU 列表，保存时提交修改，成功后关闭页面。
 */
class ProductEditFragment : BaseFragment() {

    private lateinit var mRootView: View
    private lateinit var mStatusView: View
    private lateinit var mBtnSave: TextView
    private lateinit var mBackArrow: View
    private lateinit var mRecyclerView: PullToRefreshRecyclerView
    private lateinit var mHeaderView: AttrTabHeaderView

    private lateinit var mAdapter: SkuAdapter
    private lateinit var mHeadFooterAdapter: HeadFooterAdapter

    /**
     * Holds the loaded product and the current tab filter; both the header tabs and the adapter's
     * rows are read from it.
     */
    private val skuSelector = SkuSelector()
    private var productId: String? = null
    /**
     * Set only on a successful detail load; saveProduct refuses to send while it is null.
     */
    private var productDetail: ProductDetailModel? = null

    override fun onLazyUnload() {
        super.onLazyUnload()
        hideSoftInput()
    }

    // ────────────── 返回键处理 ──────────────
    override fun onBackPressed(): Boolean {
        // Returning true tells the caller the back press was consumed, so this page handles its
        // own pop.
        pop()
        return true
    }

    companion object {
        /**
         * The single string argument is stored under "data" and read back by loadArguments as the
         * product id.
         */
        fun newInstance(data: String) = ProductEditFragment().apply {
            arguments = Bundle().apply {
                putString("data", data)
            }
        }
    }

    // ────────────── 生命周期 ──────────────
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mRootView = inflater.inflate(R.layout.fragment_product_edit_list, container, false)
        return mRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so mRootView is already set for the findViewById calls below.
        initViews()
    }

    override fun onResume() {
        super.onResume()
        // Because this runs on every resume, coming back to the page refetches the detail and
        // rebinds the header and the list, replacing productDetail.
        loadArguments()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe
    override fun onReceiveMessage(event: EventBean) {
        /* no-op */
    }

    // ────────────── UI 初始化 ──────────────
    private fun loadArguments() {
        // Throws if the fragment was created without arguments; a missing "data" key leaves
        // productId null, which loadProductDetail then force-unwraps.
        productId = arguments!!.getString("data")
        loadProductDetail()
    }

    private fun initViews() {
        // Order matters: the header view must exist before initRecyclerView adds it to
        // HeadFooterAdapter as a header.
        initHeaderAndSaveButton()
        initBackArrow()
        initRecyclerView()
    }

    private fun initBackArrow() {
        mStatusView = mRootView.findViewById(R.id.statusView)!!
        // Sizes the placeholder view to the status bar height so the content starts below the
        // status bar.
        mStatusView.layoutParams.height =
            StatusBarUtils.getStatusBarHeight(activity as Context)

        mBackArrow = mRootView.findViewById(R.id.backArrow)!!
        mBackArrow.setOnClickListener { v ->
            activity!!.supportFragmentManager.popBackStack()
            hideSoftInput()
        }
    }

    private fun initHeaderAndSaveButton() {
        mHeaderView = AttrTabHeaderView(activity!!)
        mHeaderView.setListener(object : AttrTabHeaderView.OnTabSelectedListener {
            // mAdapter is only initialized later, in initRecyclerView, so this callback relies on
            // no tab firing before initViews finishes; each tap replaces the rows with the newly
            // filtered set.
            override fun onTabSelected(attrIndex: Int, valueIndex: Int) {
                skuSelector.setFilter(attrIndex, valueIndex)
                mAdapter.setSkuItems(skuSelector.getFilteredSkus())
                mHeadFooterAdapter.notifyDataSetChanged()
            }
        })

        mBtnSave = mRootView.findViewById(R.id.btnSave)!!
        mBtnSave.setOnClickListener {
            // Validation is left to the adapter; with any error the save is skipped and the
            // keyboard is not hidden.
            if (mAdapter.hasErrors()) {
                ToastManager.getInstance().show("输入错误")
                return@setOnClickListener
            }
            saveProduct()
            hideSoftInput()
        }
    }

    private fun initRecyclerView() {
        mRecyclerView = mRootView.findViewById(R.id.recyclerView)!!

        mAdapter = SkuAdapter(activity as Context)
        // List refreshes call notifyDataSetChanged on this wrapper rather than on mAdapter, so the
        // header is refreshed together with the rows.
        mHeadFooterAdapter = HeadFooterAdapter(context, mAdapter)
        mHeadFooterAdapter.addHeaderView(mHeaderView)

        mRecyclerView.setAdapter(mHeadFooterAdapter)
        // Pull-to-refresh and load-more are both off, so the list changes only through tab
        // filtering and detail loads.
        mRecyclerView.setAllowRefresh(false)
        mRecyclerView.setAllowLoad(false)
    }

    /** 加载商品详情 */
    private fun loadProductDetail() {
        // Both ids are force-unwrapped, so a null selected shop id or a null product id throws
        // before the request is dispatched.
        TaskManager.getInstance()
            .setTask(ProductDetailTask(ShopStore.instance.selectedShopId!!, productId!!))
            .dispatch(object : BaseOnSubscriberListener<ProductDetailModel>() {
                override fun onStart() {

                }

                override fun onComplete() {

                }

                // Load failures are silent; the header and list stay unbound, and save sends
                // nothing.
                override fun onExceptionFailure(t: Throwable) {

                }

                override fun onResultFailure(model: MotherModel<ProductDetailModel>) {

                }

                override fun onResultSuccess(model: ProductDetailModel) {
                    productDetail = model
                    // The selector must hold the model before binding, because
                    // bindHeaderAndAdapter reads the tab count, the tabs and the SKUs from it.
                    skuSelector.loadProduct(model)
                    bindHeaderAndAdapter()
                }

            })
    }

    /** 保存商品 */
    private fun saveProduct() {
        // Without a loaded detail (its load failed) there is nothing to send.
        if (productDetail == null) {
            ToastManager.getInstance().show("修改失败")
            return
        }
        // Serializes the whole stored detail model; the update request carries this JSON together
        // with productId.
        val update = Gson().toJson(productDetail, ProductDetailModel::class.java)
        TaskManager.getInstance()
            .setTask(ProductUpdateTask(productId!!, update))
            .dispatch(object : BaseOnSubscriberListener<Boolean>() {
                override fun onStart() {

                }

                override fun onComplete() {
                }

                override fun onExceptionFailure(t: Throwable) {
                    ToastManager.getInstance().show("修改失败")
                }

                override fun onResultFailure(model: MotherModel<Boolean>) {
                    ToastManager.getInstance().show("修改失败")
                }

                override fun onResultSuccess(t: Boolean) {
                    ToastManager.getInstance().show("修改成功")
                    // Event 32 is posted before pop, so subscribers receive it while this
                    // page is still on the stack.
                    EventBusHelper.postEvent(32)
                    pop()
                }

            })
    }

    /** 绑定 Header 与适配器数据 */
    private fun bindHeaderAndAdapter() {
        // 绑定属性 Tab
        mHeaderView.setTabData(skuSelector.getAttrCount(), skuSelector.getTabs())

        // 设置 SKU 列表并刷新
        mAdapter.setSkuItems(skuSelector.getFilteredSkus())
        mHeadFooterAdapter.notifyDataSetChanged()

        // 布局完成后把 Header 高度交给标题的 behavior
        val listener = HeaderLayoutListener(mHeaderView, this)
        // The header's height is known only after layout, so handing it to the title waits for the
        // next global layout pass.
        mHeaderView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    /**
     * Keeps a reference to the fragment until it removes itself on the first layout pass.
     */
    class HeaderLayoutListener(
        private val headerView: AttrTabHeaderView,
        private val fragment: ProductEditFragment
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // 1. 只需测量一次，移除布局监听
            headerView.viewTreeObserver.removeOnGlobalLayoutListener(this)

            // 2. 绑定 threshold
            val threshold = headerView.measuredHeight
            // tvHeader comes from the synthetic layout import, so the fragment's view must still
            // exist when the layout pass arrives.
            val title = fragment.tvHeader
            // These casts throw unless the title's parent is a CoordinatorLayout and the title's
            // behavior is a TitleShowHideBehavior.
            val lp = title.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = lp.behavior as TitleShowHideBehavior
            behavior.setThreshold(threshold)
        }
    }
}
