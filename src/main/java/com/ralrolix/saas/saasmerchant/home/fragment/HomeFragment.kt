/*
 * Builds the merchant home screen as a pull-to-refresh list holding two views: a header with shop
 * name, icon and title background, and a grid of four cards that open products, marketing, data
 * statistics and the scanner. initView runs in onActivityCreated and builds the views; home data
 * loads through onLazyLoad and on each pull, where a HomeSurveyTask for the selected shop feeds
 * HomeViewModel. Shop info comes from ShopStore.fetchShopList, and a failed fetch sets needsReload
 * so the next data load fetches it again. The scan card checks camera permission; if it is denied,
 * a dialog offers a brand-specific permission settings screen, with the app details screen as the
 * fallback.
 */
package com.ralrolix.saas.saasmerchant.home.fragment

import android.Manifest
import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import com.ralrolix.merchant.R
import com.ralrolix.saas.saasmerchant.BaseActivity
import com.ralrolix.saas.saasmerchant.BaseFragment
import com.ralrolix.saas.saasmerchant.account.ShopStore
import com.ralrolix.saas.saasmerchant.home.HomeViewModel
import com.ralrolix.saas.saasmerchant.home.api.HomeSurveyTask
import com.ralrolix.saas.saasmerchant.home.fragment.view.HomeCardView
import com.ralrolix.saas.saasmerchant.home.fragment.view.HomeGridView
import com.ralrolix.saas.saasmerchant.home.fragment.view.HomeHeaderView
import com.ralrolix.saas.saasmerchant.home.marketing.center.MarketingCenterFragment
import com.ralrolix.saas.saasmerchant.home.shoplist.ShopListFragment
import com.ralrolix.saas.saasmerchant.model.HomeDataModel
import com.ralrolix.saas.saasmerchant.model.MotherModel
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener
import com.ralrolix.saas.saasmerchant.products.managelist.ProductManagerFragment
import com.ralrolix.saas.saasmerchant.event.EventBean
import com.solrodor.commonui.util.StatusBarUtils
import com.solrodor.commonui.toast.ToastManager
import com.solrodor.commonui.dialog.DialogFactory
import com.solrodor.commonui.widget.recyclerview.PullToRefreshRecyclerView
import com.solrodor.commonui.widget.recyclerview.PullToRefreshLayout
import com.solrodor.dns.TaskManager

import org.greenrobot.eventbus.Subscribe

/**
 * Every navigation here casts parentFragment to BaseFragment, so this fragment must be hosted as a
 * child of a BaseFragment or the click throws ClassCastException.
 */
class HomeFragment : BaseFragment() {

    private lateinit var rootView : View
    private lateinit var recyclerView : PullToRefreshRecyclerView
    private lateinit var homeAdapter : HomeAdapter
    private lateinit var homeHeaderView : HomeHeaderView
    private lateinit var homeGridView : HomeGridView
    private lateinit var statusView : View
    private lateinit var shopIcon: ImageView
    private lateinit var shopNameText: TextView
    private lateinit var titleBgView: View

    /**
     * Set true when fetchShopList fails and cleared when a selected shop is bound; a fetch that
     * succeeds with no selected shop leaves it unchanged.
     */
    private var needsReload = false

    private lateinit var viewCommodity: HomeCardView
    private lateinit var viewMarketing: HomeCardView
    private lateinit var viewData: HomeCardView
    private lateinit var viewScan: HomeCardView

    /**
     * Taken from each non-null home data result; null or empty until the first successful load, so
     * until then the data card does nothing.
     */
    private var statUrl: String? = null

    /**
     * Tries PermissionsEditorActivity, then AppPermissionsEditorActivity, and only if both throw
     * opens the generic app details screen; that last call is outside any try.
     */
    private fun openMiuiPermissionSettings() {
        var intent: Intent
        try {
            intent = Intent("miui.intent.action.APP_PERM_EDITOR")
            intent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity")
            intent.putExtra("extra_pkgname", hostActivity.packageName)
            hostActivity.startActivity(intent)
        } catch (e: Exception) {
            try {
                intent = Intent("miui.intent.action.APP_PERM_EDITOR")
                intent.setClassName("com.miui.securitycenter",
                        "com.miui.permcenter.permissions.AppPermissionsEditorActivity")
                intent.putExtra("extra_pkgname", hostActivity.packageName)
                hostActivity.startActivity(intent)
            } catch (e1: Exception) {
                startActivity(buildAppDetailsIntent())
            }
        }
    }

    /**
     * The package name extra is written as a fixed literal rather than read from hostActivity; any
     * exception falls back to the app details screen.
     */
    private fun openMeizuSecuritySettings() {
        try {
            val intent = Intent("com.meizu.safe.security.SHOW_APPSEC")
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.putExtra("packageName", "com.ralrolix.merchant")
            startActivity(intent)
        } catch (e1: Exception) {
            e1.printStackTrace()
            startActivity(buildAppDetailsIntent())
        }
    }

    /**
     * Opens the system manager's permission main screen without naming this app, so the user must
     * find it there.
     */
    private fun openHuaweiPermissionSettings() {
        try {
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val comp = ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity")
            intent.component = comp
            startActivity(intent)
        } catch (e1: Exception) {
            e1.printStackTrace()
            startActivity(buildAppDetailsIntent())
        }
    }

    private fun buildAppDetailsIntent(): Intent {
        val localIntent = Intent()
        // NEW_TASK lets the settings screen start as its own task instead of stacking inside this
        // app's task.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        /**
         * 当SDK ≥ 9时，系统为我们提供了一个现成的action，我们直接拿来使用即可
         */
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            // Builds a URI of the form package:<packageName>, which the details action needs in
            // order to open this app's page.
            localIntent.data = Uri.fromParts("package", hostActivity.packageName, null)
            /**
             * 当SDK ≤ 8时，我们得自己组装Intent来实现，关键在于Action要与ComponentName配套使用
             */
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.action = Intent.ACTION_VIEW
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails")
            localIntent.putExtra("com.android.settings.ApplicationPkgName", hostActivity.packageName)
        }
        return localIntent
    }

    private val tag : String = "HomeFragment"

    /**
     * One instance shared by the header (via setViewModel) and the data callbacks, kept for the
     * life of the fragment object.
     */
    private val homeViewModel: HomeViewModel = HomeViewModel()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe
    override fun onReceiveMessage(event: EventBean) {
        // Types 1001 and 31 rebind the currently selected shop; with no selection nothing changes.
        // This needs initHeaderView to have run, since homeHeaderView is lateinit.
        when (event.type) {
            1001, 31 -> {
                ShopStore.instance.findSelectedShop()?.let {
                    homeViewModel.bindShop(it)
                    homeHeaderView.setViewModel(homeViewModel)
                }
            }
        }
    }

    private fun bindShopListCallback() {
        homeViewModel.setShopListCallback {
            openShopList()
        }
    }

    private fun initView() {
        // Order matters: the header and grid must exist before initRecyclerView, whose adapter
        // list reads both lateinit views.
        bindShopListCallback()
        initHeaderView()
        initGridView()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.recyclerView)
        // Header first, grid second; these two views are the whole list content.
        var list = arrayListOf<View>(homeHeaderView, homeGridView)
        homeAdapter = HomeAdapter(list)
        recyclerView.adapter = homeAdapter
        homeAdapter.notifyDataSetChanged()
        // Load-more is off and onLoadMore is empty; only pull-to-refresh triggers loadHomeData.
        recyclerView.setAllowLoad(false)
        recyclerView.setAllowRefresh(true)
        recyclerView.setOnRefreshListener(object : PullToRefreshLayout.OnRefreshListener {
            override fun onRefresh(view: PullToRefreshLayout) {
                loadHomeData()
            }
            override fun onLoadMore(view: PullToRefreshLayout) {
            }
        })
    }

    private fun initGridView() {
        // activity!! throws if the fragment is detached, so this must run while attached.
        homeGridView = HomeGridView(activity!!)
        homeGridView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        viewCommodity = homeGridView.findViewById(R.id.viewCommodity) as HomeCardView
        viewMarketing = homeGridView.findViewById(R.id.viewMarketing) as HomeCardView
        viewData = homeGridView.findViewById(R.id.viewData) as HomeCardView
        viewScan = homeGridView.findViewById(R.id.viewScan) as HomeCardView
        viewCommodity.setOnClickListener {
            (parentFragment as BaseFragment).startFragment(ProductManagerFragment.Companion.newInstance())
        }
        viewMarketing.setOnClickListener {
            (parentFragment as BaseFragment).startFragment(MarketingCenterFragment())
        }
        viewData.setOnClickListener {
            statUrl?.run {
                if (isNotEmpty()) {
                    (parentFragment as BaseFragment).startFragment(DataStatFragment.Companion.newInstance(this))
                }
            }
        }
        viewScan.setOnClickListener {
            openScanner()
        }
    }

    private fun openScanner() {
        // Below M the scanner opens directly. From M on, a camera AppOps mode of MODE_IGNORED or
        // an ungranted runtime permission requests CAMERA with code 100 and returns, so the
        // scanner opens from onRequestPermissionsResult instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var appOpsManager = hostActivity.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            var codeCamera = appOpsManager.checkOp(AppOpsManager.OPSTR_CAMERA, android.os.Process.myUid(), hostActivity.packageName)
            if (codeCamera == AppOpsManager.MODE_IGNORED) {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), 100)
                return
            } else {
                var permissionCamera = hostActivity.checkSelfPermission(Manifest.permission.CAMERA)
                if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), 100)
                    return
                }
            }
        }
        (parentFragment as BaseFragment).startFragment(ScanCodeFragment.newInstance())
    }

    /**
     * Starts the first data load; later loads come only from pull-to-refresh.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        loadHomeData()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs here rather than in onCreateView's caller path because initRecyclerView reads
        // rootView, which onCreateView has already assigned by this point.
        initView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_home, container, false)
        return rootView
    }

    private fun initHeaderView() {
        homeHeaderView = HomeHeaderView(activity!!)
        statusView = homeHeaderView.findViewById(R.id.statusView)
        shopNameText = homeHeaderView.findViewById(R.id.tvName)
        shopIcon = homeHeaderView.findViewById(R.id.ivIcon)
        titleBgView = homeHeaderView.findViewById(R.id.viewTitleBg)

        activity?.let {
            // Pads the header by the status bar height so the title sits below it.
            statusView.layoutParams.height = StatusBarUtils.getStatusBarHeight(it)
        }
        // Fetches shop info as the header is built, so the name and icon can fill before any home
        // data arrives.
        loadShopInfo()
        // The background height depends on its measured width, which is only known after layout,
        // hence the listener.
        titleBgView.viewTreeObserver.addOnGlobalLayoutListener(HeaderLayoutListener(titleBgView, this))
    }

    private fun loadHomeData() {
        // Nothing loads until a shop is selected; a pull on this path only stops its spinner.
        ShopStore.instance.selectedShopId ?: run { recyclerView.refreshComplete(5); return }

        // Retries the shop fetch only when the last one failed.
        if (needsReload) {
            loadShopInfo()
        }

        // Safe to assert here because the elvis check above returned when the id was null.
        var shopId = ShopStore.instance.selectedShopId!!

        var homeSurveyTask = HomeSurveyTask(shopId)
        TaskManager.getInstance().setTask(homeSurveyTask).dispatch(object : BaseOnSubscriberListener<HomeDataModel>() {

            // Shows the activity's loading overlay; onComplete hides it. Both cast activity to
            // BaseActivity.
            override fun onStart() {
                (activity as BaseActivity).showLoading()
            }

            override fun onResultSuccess(o: HomeDataModel?) {
                // A null body shows empty data and leaves statUrl holding its previous value.
                o?.let {
                    statUrl = it.statUrl
                    homeViewModel.bindHomeData(it)
                } ?: run {
                    homeViewModel.showEmptyData()
                }
                // Every result path calls refreshComplete, so the pull-to-refresh indicator
                // stops whether the call succeeds or fails.
                recyclerView.refreshComplete(5)
            }

            override fun onComplete() {
                (activity as BaseActivity).hideLoading()
            }

            // Both failure paths match: empty data, stop the spinner, network error toast. statUrl
            // is not cleared, so the data card keeps the last URL.
            override fun onExceptionFailure(throwable: Throwable) {
                homeViewModel.showEmptyData()
                recyclerView.refreshComplete(5)
                ToastManager.getInstance().show(resources.getString(R.string.net_err_alert))
            }

            override fun onResultFailure(motherModel: MotherModel<HomeDataModel>) {
                homeViewModel.showEmptyData()
                recyclerView.refreshComplete(5)
                ToastManager.getInstance().show(resources.getString(R.string.net_err_alert))
            }
        })
    }

    private fun loadShopInfo() {
        // First lambda runs on success and binds the shop only if one is selected; second runs on
        // failure and marks that a reload is needed.
        ShopStore.instance.fetchShopList({
            ShopStore.instance.findSelectedShop()?.let {
                needsReload = false
                homeViewModel.bindShop(it)
                homeHeaderView.setViewModel(homeViewModel)
            }
        }, {
            needsReload = true
        })
    }

    // Sizes the title background from its measured width (height 43:75, bottom padding 4:75)
    private class HeaderLayoutListener(private val view: View, private val fragment: HomeFragment) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removed first so the height and padding changes below do not fire this listener
            // again on every layout pass.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val width = view.measuredWidth
            // Integer arithmetic, e.g. width 750 gives height 430 and padding 40; width 100 gives
            // 57 and 5.
            view.layoutParams.height = width * 43 / 75
            view.setPadding(0, 0, 0, width * 4 / 75)
            Log.v(fragment.tag, view.layoutParams.height.toString())
        }
    }

    private fun openShopList() {
        (parentFragment as BaseFragment).startFragment(ShopListFragment.newInstance(false))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out kotlin.String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 100 matches the requests in openScanner. An empty grantResults, as when the request
        // is cancelled, counts as denied.
        if (requestCode == 100) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                (parentFragment as BaseFragment).startFragment(ScanCodeFragment.newInstance())
            } else {
                // The first listener opens the brand's permission settings; the second still opens
                // the scanner despite the denial.
                DialogFactory.createContentDialogWithCancel(hostActivity, resources.getString(R.string.permission_check_fail_camera), "去开启", R.color.red, "我知道了", DialogInterface.OnClickListener { dialogInterface, i ->
                    openPermissionSettingsForBrand()
                    dialogInterface.dismiss()
                }, DialogInterface.OnClickListener { dialogInterface, i ->
                    (parentFragment as BaseFragment).startFragment(ScanCodeFragment.newInstance())
                    dialogInterface.dismiss()
                }).show()
            }
        }
    }

    private fun openPermissionSettingsForBrand() {
        var brand: String = Build.BRAND
        // Brand is compared in lowercase: redmi or xiaomi go to MIUI, meizu to Meizu, huawei or
        // honor to Huawei, and any other brand to the app details screen.
        if (TextUtils.equals(brand.toLowerCase(), "redmi") || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
            openMiuiPermissionSettings()
        } else if (TextUtils.equals(brand.toLowerCase(), "meizu")) {
            openMeizuSecuritySettings()
        } else if (TextUtils.equals(brand.toLowerCase(), "huawei") || TextUtils.equals(brand.toLowerCase(), "honor")) {
            openHuaweiPermissionSettings()
        } else {
            startActivity(buildAppDetailsIntent())
        }
    }

}
