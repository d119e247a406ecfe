/*
 * Shows one product's details in a data-bound layout and lets the user go back, open the edit page
 * or leave after a deletion. newInstance stores the product id in the arguments; onCreateView
 * inflates the binding, onActivityCreated builds the view model and wires the status bar spacer,
 * back arrow and square image, and onLazyLoad reads the id and requests the detail. A successful
 * ProductDetailTask result is bound into the view model, which is then set on the binding. Since
 * loadArguments uses mViewModel, onLazyLoad must run after onActivityCreated.
 */
package com.ralrolix.saas.saasmerchant.products.productedit.viewmodel

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.ralrolix.merchant.R
import com.ralrolix.saas.saasmerchant.BaseFragment
import com.ralrolix.saas.saasmerchant.event.EventBean
import com.ralrolix.saas.saasmerchant.model.MotherModel
import com.ralrolix.saas.saasmerchant.model.ProductDetailModel
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener
import com.ralrolix.saas.saasmerchant.products.productedit.edit.ProductEditFragment
import com.ralrolix.saas.saasmerchant.account.ShopStore
import com.solrodor.commonui.util.StatusBarUtils
import com.solrodor.dns.TaskManager
import org.greenrobot.eventbus.Subscribe

class ProductDetailFragment : BaseFragment() {
    private lateinit var mBinding: ViewDataBinding
    private lateinit var mViewModel: ProductEditViewModel
    /**
     * Product id taken from the arguments; stays empty until loadArguments runs.
     */
    private var baseId = ""
    private lateinit var mStatusView: View

    private lateinit var mBackArrow: View

    private lateinit var mImageView: View

    companion object {
        fun newInstance(id: String): ProductDetailFragment {
            return ProductDetailFragment().apply {
                val bundle = Bundle()
                // The key must match the one read in loadArguments, where a missing value throws
                // through !!.
                bundle.putString("baseId", id)
                arguments = bundle
            }
        }
    }

    private fun initComponents() {
        initViewModel()
        initStatusBarAndBack()
        initImage()
    }


    private fun loadArguments() {
        arguments!!.apply {
            baseId = this.getString("baseId")!!
            mViewModel.setProductId(baseId)
            loadProductDetail()
        }
    }

    private fun initViewModel() {
        mViewModel = ProductEditViewModel(activity!!)
        // The edit callback pushes the edit page for the same baseId; the delete callback only
        // pops this page.
        mViewModel.setOnEditCallback {
            openEditPage()
        }
        mViewModel.setOnDeleteCallback {
            handleCancel()
        }
    }

    private fun initStatusBarAndBack() {
        mStatusView = mBinding.root.findViewById(R.id.statusView)!!
        // Sizes the spacer to the status bar height so the content below starts under the status
        // bar.
        mStatusView.layoutParams.height = StatusBarUtils.getStatusBarHeight(activity!!)

        mBackArrow = mBinding.root.findViewById(R.id.backArrow)!!
        mBackArrow.setOnClickListener { pop() }
    }

    private fun initImage() {
        mImageView = mBinding.root.findViewById(R.id.ivProductIcon)!!
        mImageView.viewTreeObserver.addOnGlobalLayoutListener(SquareImageListener(mImageView))
    }

    private fun openEditPage() {
        startFragment(ProductEditFragment.newInstance(baseId))
    }

    private fun handleCancel() {
        pop()
    }

    private fun loadProductDetail() {
        // Requires a selected shop; a null id throws before any request is dispatched.
        val shopId = ShopStore.instance.getSelectedShopId()!!
        TaskManager.getInstance().setTask(ProductDetailTask(shopId, baseId)).dispatch(object : BaseOnSubscriberListener<ProductDetailModel>() {
            override fun onStart() {
            }

            override fun onResultSuccess(model: ProductDetailModel) {
                // The binding receives the view model only once a detail has loaded successfully.
                mViewModel.bind(model)
                mBinding.setVariable(1, mViewModel)
            }

            override fun onResultFailure(model: MotherModel<ProductDetailModel>) {
            }

            override fun onExceptionFailure(t: Throwable) {

            }

            override fun onComplete() {
            }
        })
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Each onLazyLoad re-reads the id and fetches the detail again.
        loadArguments()
    }

    override fun onBackPressed(): Boolean {
        pop()
        return true
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initComponents()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_product_detail, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe
    override fun onReceiveMessage(event: EventBean) {
    }

    // Makes the view square once its width has been measured
    private class SquareImageListener constructor(private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Runs once: removing itself first keeps the height change, which triggers another
            // layout pass, from calling it again.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val height: Int?
            height = view.measuredWidth
            // E.g. a measured width of 360 px sets the height to 360 px, making the image square.
            view.layoutParams.height = height
        }
    }
}
