/*
 * Shows one shop's products of a single status, with group tabs, a sort menu and a batch mode for
 * deleting or shelving several products at once. onViewCreated builds the list and creates the
 * adapter. onFirstShown starts the group and product requests, and each request runs through
 * TaskManager with a listener that shows the loading indicator on start and hides it on
 * completion. The adapter reads batch mode and the selection back through lambdas, so a change to
 * mBatchMode or mSelectedList appears only after notifyDataSetChanged. After a successful delete
 * or shelf change the fragment posts event 32, and onReceiveMessage reloads the list when it
 * receives that event.
 */
package com.ralrolix.saas.saasmerchant.products.managelist

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralrolix.merchant.R
import com.ralrolix.saas.saasmerchant.BaseFragment
import com.ralrolix.saas.saasmerchant.base.view.SaasEmptyPageView
import com.ralrolix.saas.saasmerchant.event.EventBean
import com.ralrolix.saas.saasmerchant.event.EventBusHelper
import com.ralrolix.saas.saasmerchant.account.ShopStore
import com.ralrolix.saas.saasmerchant.dp2px
import com.ralrolix.saas.saasmerchant.getAppDrawable
import com.ralrolix.saas.saasmerchant.model.MotherModel
import com.ralrolix.saas.saasmerchant.model.ProductGroupItemModel
import com.ralrolix.saas.saasmerchant.model.ProductGroupListModel
import com.ralrolix.saas.saasmerchant.model.ProductListModel
import com.ralrolix.saas.saasmerchant.model.ProductSkuItemModel
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener
import com.ralrolix.saas.saasmerchant.products.productedit.viewmodel.ProductDetailFragment
import com.ralrolix.saas.saasmerchant.products.productedit.edit.TextTabData
import com.solrodor.commonui.toast.ToastManager
import com.solrodor.commonui.dialog.DialogFactory
import com.solrodor.commonui.widget.recyclerview.PullToRefreshLayout
import com.solrodor.commonui.widget.recyclerview.PullableRecyclerView
import com.solrodor.dns.TaskManager
import kotlinx.android.synthetic.main.fragment_product_list.*
import org.greenrobot.eventbus.Subscribe

/**
 * 上架/下架商品列表页
 */
class ProductListFragment : BaseFragment() {

    /**
     * Creates the fragment with its status argument, which getProductStatus reads back. "0" makes
     * the action buttons put items on the shelf, and any other value makes them take items off.
     */
    companion object {
        fun newInstance(status: String): ProductListFragment {
            return ProductListFragment().apply {
                arguments = Bundle().apply {
                    putString("status", status)
                }
            }
        }
    }

    /**
     * Created in setupProductList. The loadProducts callbacks and updateSelectAllState both use
     * it, so the view must be set up before a product response arrives.
     */
    private lateinit var mAdapter: ProductListAdapter

    // 批量管理模式，false 为列表模式，true 为批量管理模式
    private var mBatchMode: Boolean = false

    // 所选商品列表，用于批量操作
    private val mSelectedList: ArrayList<ProductSkuItemModel> = arrayListOf()

    // 商品分组列表
    private val mGroups: ArrayList<ProductGroupItemModel> = arrayListOf()

    // 当前选择的分组，空字符串表示全部商品，与 mGroups[0] 对应
    private var mGroupId: String = ""

    // 当前选择的排序方式
    private var mCurOrder: String = ""

    // 所有的排序选项
    private var mSortOptions = arrayListOf(
            ProductSortOption("", "默认排序"),
            ProductSortOption("{\"sales\":\"desc\"}", "销量从多到少"),
            ProductSortOption("{\"sales\":\"asc\"}", "销量从少到多"),
            ProductSortOption("{\"price\":\"desc\"}", "价格从高到底"),
            ProductSortOption("{\"price\":\"asc\"}", "价格从低到高"),
            ProductSortOption("{\"stock\":\"desc\"}", "库存从多到少"),
            ProductSortOption("{\"stock\":\"asc\"}", "库存从少到多")
    )

    /**
     * Set in onCreateView from the selected shop and replaced on event 32. Every request carries
     * it.
     */
    private lateinit var mCurShopId: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no selected shop, the host activity is finished and no view is returned, so none of
        // the view setup runs. Otherwise the id is read again and asserted non-null.
        mCurShopId = if (ShopStore.instance.getSelectedShopId().isNullOrEmpty()) {
            ToastManager.getInstance().show("未选择店铺")
            hostActivity.finish()
            return null
        } else {
            ShopStore.instance.getSelectedShopId()!!
        }
        return inflater.inflate(R.layout.fragment_product_list, container, false)
    }

    /**
     * Groups and products are requested independently of each other.
     */
    override fun onFirstShown(savedInstanceState: Bundle?) {
        super.onFirstShown(savedInstanceState)
        loadGroups()
        loadProducts()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupProductList()
        setupOperateButtons()
        setupSortButton();
    }

    /**
     * Event 32 follows a successful delete or shelf change. The shop id is read again so that the
     * reload uses whichever shop is now selected, while the current group, order and status stay
     * as they were.
     */
    @Subscribe
    override fun onReceiveMessage(event: EventBean) {
        if (event.type == 32) {
            mCurShopId = ShopStore.instance.getSelectedShopId()!!
            loadProducts()
        }
    }

    private fun setupProductList() {
        productListRv?.apply {
            pullableRecyclerView.recyclerView.overScrollMode
            setAllowRefresh(true)
            setAllowLoad(false)
            setEmptyView(SaasEmptyPageView(hostActivity))
            // Starts in the content state, so the empty view is not shown before the
            // first response arrives.
            pullableRecyclerView.setState(PullableRecyclerView.STATE_CONTENT)

            // The adapter reports card and button taps through the first lambda and asks for
            // status, batch mode and selection through the others. Each call returns the
            // fragment's current values.
            mAdapter = ProductListAdapter({ onClickEvent(it) }, { getProductStatus() },
                    { isInBatchMode() },
                    { isSelectedItem(it) }
            )

            setAdapter(mAdapter)

            // Retry after an error reloads both groups and products, whereas pull-to-refresh below
            // reloads only products.
            pullableRecyclerView.setDefaultRetryClickListener {
                loadGroups()
                loadProducts()
            }

            pullableRecyclerView.recyclerView.apply {
                clipToPadding = false
                setPadding(0, 0, 0, dp2px(10f))
                addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).also {
                    it.setDrawable(getAppDrawable(R.drawable.divider_decoration_horizotal_0_5dp))
                })
            }

            pullableRecyclerView.setAllowLoad(false)
            // Loading more is turned off, so onLoadMore stays empty and each refresh requests the
            // list again with the current group and order.
            setOnRefreshListener(object : PullToRefreshLayout.OnRefreshListener {
                override fun onLoadMore(layout: PullToRefreshLayout?) {
                }

                override fun onRefresh(layout: PullToRefreshLayout?) {
                    loadProducts()
                }
            })
        }
    }

    /**
     * A card tap either selects the product or opens it. The action button acts at once on that
     * one item, whatever is selected in batch mode.
     */
    private fun onClickEvent(event: ProductEvent) {
        if (event is ProductEvent.CardClick) {
            toggleSelection(event.itemModel)
        } else if (event is ProductEvent.ButtonClick) {
            val list = arrayListOf(event.itemModel)
            // 状态为 "0" 时执行上架，否则执行下架
            confirmPullOnOff(list, getProductStatus() == "0")
        }
    }

    /**
     * In batch mode the tap flips the item's membership in mSelectedList, looked up by skuBaseId,
     * then refreshes the rows and the select-all box. Outside batch mode it opens the detail page
     * through the parent fragment, which must be a BaseFragment, and does nothing when skuBaseId
     * is null or empty.
     */
    private fun toggleSelection(model: ProductSkuItemModel) {
        if (isInBatchMode()) {
            val idx = mSelectedList.indexOfFirst {
                it.skuBaseId == model.skuBaseId
            }
            if (idx >= 0) {
                mSelectedList.remove(model)
            } else {
                mSelectedList.add(model)
            }
            updateSelectAllState()
        } else {
            model.skuBaseId?.takeIf { it.isNotEmpty() }?.let {
                (parentFragment as BaseFragment).startFragment(ProductDetailFragment.newInstance(it))
            }
        }
    }

    private fun isSelectedItem(model: ProductSkuItemModel): Boolean {
        return mSelectedList.contains(model)
    }

    /**
     * Redraws the rows so their check marks follow mSelectedList, then checks the select-all box
     * only when every shown item is selected. With 3 items all selected it is checked. With 0
     * items containsAll is true, so the isNotEmpty test keeps the box unchecked.
     */
    private fun updateSelectAllState() {
        mAdapter.notifyDataSetChanged()
        allCheckTv.isSelected =
                mSelectedList.containsAll(mAdapter.getItems()) && mAdapter.getItems().isNotEmpty()
    }

    /**
     * Replaces the selection with exactly the items now in the adapter, which drops any selection
     * left over from earlier loads.
     */
    private fun syncSelectionFromAdapter() {
        mSelectedList.clear()
        mSelectedList.addAll(mAdapter.getItems())
        updateSelectAllState()
    }

    /**
     * Clears the selection before loading the new group, so nothing chosen in the old group is
     * acted on after the switch.
     */
    private fun setGroupId(groupId: String) {
        mGroupId = groupId
        mSelectedList.clear()
        updateSelectAllState()
        loadProducts()
    }

    /**
     * Keeps the selection and reloads with the new order string. The button color shows whether a
     * non-default order is active.
     */
    private fun setSortOrder(sortId: String) {
        mCurOrder = sortId
        setSortButtonBgColor()
        loadProducts()
    }

    private fun setSortButtonBgColor() {
        // The first option, whose id is empty, is the default order, so only a non-default order
        // gets the second color.
        if (mCurOrder == mSortOptions[0].requestId) {
            productSortBtn
                    .setTextColor(resources.getColor(R.color.color_91959e))
        } else {
            productSortBtn
                    .setTextColor(resources.getColor(R.color.color_7e89d2))
        }
    }

    /**
     * A missing argument falls back to "1", which behaves as the take-off-shelf list.
     */
    private fun getProductStatus() = arguments?.getString("status") ?: "1"

    private fun isInBatchMode(): Boolean = mBatchMode

    private fun setupOperateButtons() {
        // The bar follows the mode already set, which covers setBatchMode calls made before the
        // view existed.
        productOperateBtnsContainerCl.visibility = if (mBatchMode) View.VISIBLE else View.GONE

        // 删除
        deleteOperateBtn.setOnClickListener {
            // Passes the live selection list, which confirmDelete rejects when it is empty.
            confirmDelete(mSelectedList)
        }

        // 上架下架
        pullOnPullOffOperateBtn.text =
                if (getProductStatus() == "0") "上架" else "下架"

        pullOnPullOffOperateBtn
                .setCompoundDrawablesWithIntrinsicBounds(
                        getAppDrawable(
                                if (getProductStatus() == "0") R.drawable.icon_pull_on_shelves else R.drawable.icon_pull_off_shelves
                        ), null, null, null
                )

        pullOnPullOffOperateBtn.setOnClickListener {
            confirmPullOnOff(mSelectedList, getProductStatus() == "0")
        }

        // 全选按钮
        val drawable = resources.getDrawable(R.drawable.selector_product_operate_check_button)
        // setCompoundDrawables uses the drawable's own bounds, so they are set to 20dp square
        // first.
        drawable.setBounds(0, 0, dp2px(20f), dp2px(20f))
        allCheckTv.setCompoundDrawables(drawable, null, null, null)
        allCheckTv.isSelected = false
        // Tapping a checked box clears the selection, and tapping an unchecked one selects every
        // item currently shown.
        allCheckTv.setOnClickListener {
            if (it.isSelected) {
                mSelectedList.clear()
                updateSelectAllState()
            } else {
                syncSelectionFromAdapter()
            }
        }
    }

    private fun setupSortButton() {
        // The popup reads mCurOrder through the first lambda whenever it calls it and reports a
        // choice through setSortOrder, which reloads the list.
        val sortWindow = SortPopupWindow(
                hostActivity,
                { return@SortPopupWindow mCurOrder },
                { newOrder -> setSortOrder(newOrder) },
                mSortOptions
        )
        productSortBtn.setOnClickListener(SortMenuClickListener(sortWindow))
    }

    /**
     * Leaving batch mode hides the bar and drops the selection. Entering batch mode keeps any
     * existing selection.
     */
    fun setBatchMode(isBatchMode: Boolean) {
        this.mBatchMode = isBatchMode
        if (isBatchMode) {
            // 进入批量模式
            productOperateBtnsContainerCl?.visibility = View.VISIBLE
        } else {
            // 进入列表模式
            productOperateBtnsContainerCl?.visibility = View.GONE
            mSelectedList.clear()
        }
        // The list and the select-all box exist only with the view; before it, onViewCreated
        // sets them up for the mode set here.
        if (view != null) {
            updateSelectAllState()
        }
    }

    private fun loadGroups() {
        productGroupListExpandView
                .setMOnTabSelectListener {
                    // Tab positions match mGroups indexes because the tabs are built from mGroups
                    // in the same order. Position 0 is the added all-products entry, whose empty
                    // id removes the group filter.
                    mGroups[it].groupId?.let { groupId -> setGroupId(groupId) }
                }

        TaskManager.getInstance().setTask(ProductGroupListTask(mCurShopId))
                .dispatch(object : BaseOnSubscriberListener<Any>() {
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onComplete() {
                        hideLoading()
                    }

                    override fun onExceptionFailure(t: Throwable) {
                        ToastManager.getInstance().show("网络请求错误")
                    }

                    override fun onResultFailure(model: MotherModel<Any>) {
                        ToastManager.getInstance().show(model.errmsg)
                    }

                    override fun onResultSuccess(result: Any?) {
                        // mGroups is cleared before it is refilled, so a retry does not duplicate
                        // groups. When the response or its groups is null, the list stays empty
                        // and the tabs are not rebuilt.
                        val groupModel = result as ProductGroupListModel?
                        mGroups.clear()
                        groupModel?.groups?.apply {
                            mGroups.addAll(this)
                            // 手动添加一个 "全部" 的分组
                            mGroups.add(0, ProductGroupItemModel("", "全部", "全部"))

                            val tabs = arrayListOf<TextTabData>()
                            mGroups.forEach {
                                tabs.add(TextTabData(it.name.orEmpty()))
                            }
                            productGroupListExpandView
                                    .setGroup(tabs)

                        }
                    }
                })
    }

    /**
     * Requests products for the current shop, status, order and group. The order is sent as the
     * option's JSON id and the group as its id; an empty value means the default order or all
     * products.
     */
    private fun loadProducts() {
        TaskManager.getInstance().setTask(
                ProductListTask(
                        mCurShopId,
                        getProductStatus(),
                        mCurOrder,
                        mGroupId
                )
        ).dispatch(object : BaseOnSubscriberListener<Any>() {
            override fun onStart() {
                showLoading()
            }

            // Ends the refresh and recomputes the select-all box against the items now shown. The
            // selection itself is not cleared here.
            override fun onComplete() {
                hideLoading()
                productListRv?.refreshComplete(0)
                updateSelectAllState()
            }

            override fun onExceptionFailure(t: Throwable) {
                ToastManager.getInstance().show("网络请求错误")
                // Switches the list to its error view, whose retry listener reloads groups and
                // products.
                productListRv?.pullableRecyclerView?.setState(PullableRecyclerView.STATE_ERROR)
                // Event 1005 signals failure to other subscribers, and 1004 signals success.
                EventBusHelper.postEvent(1005)
            }

            override fun onResultFailure(model: MotherModel<Any>) {
                ToastManager.getInstance().show(model.errmsg)
                productListRv?.pullableRecyclerView?.setState(PullableRecyclerView.STATE_ERROR)
                EventBusHelper.postEvent(1005)
            }

            override fun onResultSuccess(result: Any?) {
                val skuModel = result as ProductListModel?
                EventBusHelper.postEvent(1004)
                // A null result leaves the previous items in place, and a null skuList empties the
                // list. The state then shows either the content or the empty page, depending on
                // the item count.
                if (skuModel != null) {
                    if (skuModel.skuList != null) {
                        mAdapter.setItems(skuModel.skuList!!)
                    } else {
                        mAdapter.setItems(arrayListOf())
                    }
                }

                productListRv?.pullableRecyclerView?.setState(
                        if (mAdapter.getItems().isNotEmpty()) {
                            PullableRecyclerView.STATE_CONTENT
                        } else {
                            PullableRecyclerView.STATE_EMPTY
                        }
                )
            }

        })
    }

    /**
     * Nothing is sent for an empty list. The confirm button dismisses the dialog and starts the
     * request, while cancel only dismisses it.
     */
    private fun confirmDelete(list: ArrayList<ProductSkuItemModel>) {
        if (list.isEmpty()) {
            ToastManager.getInstance().show("请选择一个商品")
            return
        }
        DialogFactory.createContentDialogWithCancel(hostActivity,
                "确定要删除当前商品吗?",
                "确定", R.color.red,
                "取消", DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            requestDelete(list)
        }, DeleteCancelListener
        ).show()
    }

    /**
     * isPullOn chooses the dialog message and is passed on unchanged to requestPullOnOff.
     */
    private fun confirmPullOnOff(list: ArrayList<ProductSkuItemModel>, isPullOn: Boolean) {
        if (list.isEmpty()) {
            ToastManager.getInstance().show("请选择一个商品")
            return
        }
        DialogFactory.createContentDialogWithCancel(hostActivity,
                if (isPullOn) "确定要上架当前商品吗?" else "确定要下架当前商品吗?",
                "确定", R.color.red,
                "取消", DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            requestPullOnOff(list, isPullOn)
        }, PullCancelListener
        ).show()
    }

    private fun requestDelete(list: ArrayList<ProductSkuItemModel>) {
        // Joins the skuBaseId values with commas and drops the trailing comma, so ids "11" and
        // "12" give "11,12".
        val idsBuilder = StringBuilder()
        list.forEach {
            idsBuilder.append(it.skuBaseId)
            idsBuilder.append(",")
        }
        var ids = idsBuilder.toString()
        if (ids.isNotEmpty()) {
            ids = ids.dropLast(1)
        }
        TaskManager.getInstance().setTask(
                SkuRemoveTask(
                        mCurShopId,
                        ids
                )
        ).dispatch(object : BaseOnSubscriberListener<Any>() {
            override fun onStart() {
                showLoading()
            }

            override fun onComplete() {
                hideLoading()
            }

            override fun onExceptionFailure(t: Throwable) {
                ToastManager.getInstance().show("网络请求错误")
            }

            override fun onResultFailure(model: MotherModel<Any>) {
                ToastManager.getInstance().show(model.errmsg)
            }

            // On success the selection is cleared and event 32 is posted, which onReceiveMessage
            // handles by reloading the list. On failure the selection is kept for another try.
            override fun onResultSuccess(t: Any?) {
                ToastManager.getInstance().show("删除成功")
                mSelectedList.clear()
                EventBusHelper.postEvent(32)
            }
        })
    }

    private fun requestPullOnOff(list: ArrayList<ProductSkuItemModel>, isPullOn: Boolean) {
        // Builds the same comma-joined id string as requestDelete, so one item with id "7" gives
        // "7".
        val idsBuilder = StringBuilder()
        list.forEach {
            idsBuilder.append(it.skuBaseId)
            idsBuilder.append(",")
        }
        var ids = idsBuilder.toString()
        if (ids.isNotEmpty()) {
            ids = ids.dropLast(1)
        }
        TaskManager.getInstance().setTask(
                ProductStatusTask(
                        isPullOn,
                        mCurShopId,
                        ids
                )
        ).dispatch(object : BaseOnSubscriberListener<Any>() {
            override fun onStart() {
                showLoading()
            }

            override fun onComplete() {
                hideLoading()
            }

            override fun onExceptionFailure(t: Throwable) {
                ToastManager.getInstance().show("网络请求错误")
            }

            override fun onResultFailure(model: MotherModel<Any>) {
                ToastManager.getInstance().show(model.errmsg)
            }

            // Follows up the same way as a delete: it clears the selection and posts event 32 so
            // the list reloads.
            override fun onResultSuccess(t: Any?) {
                ToastManager.getInstance().show("操作成功")
                mSelectedList.clear()
                EventBusHelper.postEvent(32)
            }
        })
    }

}
