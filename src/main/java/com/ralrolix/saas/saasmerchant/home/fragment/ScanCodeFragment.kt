/*
 * Runs a camera QR scanner whose decoded text is sent, with the selected shop's id, to a take-code
 * verification task, and opens the fragment for the deep link the server returns. The flow goes
 * onDecoded, then verifyScannedCode, then the listener callbacks. Failures swap in the
 * error-coloured frame and show a dialog, and dismissing the dialog restores the normal frame. A
 * single ScannerOptions.Builder is shared: each configure method rewrites the same settings on it
 * and rebuilds. Preview starts on resume and lazy load, stops on pause and lazy unload, and
 * restarts 1000 ms after a verification completes.
 */
package com.ralrolix.saas.saasmerchant.home.fragment

import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.google.zxing.client.result.ParsedResult
import com.google.zxing.Result
import com.ralrolix.merchant.R
import com.ralrolix.saas.saasmerchant.AppRouter
import com.ralrolix.saas.saasmerchant.BaseFragment
import com.ralrolix.saas.saasmerchant.dp2px
import com.ralrolix.saas.saasmerchant.getScreenWidth
import com.ralrolix.saas.saasmerchant.px2dp
import com.ralrolix.saas.saasmerchant.event.EventBean
import com.ralrolix.saas.saasmerchant.codescanner.code.DecodeCallback
import com.ralrolix.saas.saasmerchant.codescanner.code.ScannerOptions
import com.ralrolix.saas.saasmerchant.codescanner.code.ScannerView
import com.ralrolix.saas.saasmerchant.account.ShopStore
import com.ralrolix.saas.saasmerchant.home.fragment.view.InputFetchCodeFragment
import com.ralrolix.saas.saasmerchant.model.FetchVerifyModel
import com.ralrolix.saas.saasmerchant.model.MotherModel
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener
import com.ralrolix.saas.saasmerchant.order.VerifyShopTakeCodeTask
import com.solrodor.commonui.util.StatusBarUtils
import com.solrodor.commonui.dialog.DialogFactory
import com.solrodor.dns.TaskManager
import org.greenrobot.eventbus.Subscribe

class ScanCodeFragment : BaseFragment(), DecodeCallback {

    companion object {
        fun newInstance(): ScanCodeFragment {
            return ScanCodeFragment()
        }
    }

    private lateinit var scannerView: ScannerView
    /**
     * Created once in initViews; configureNormalScanner and configureErrorScanner both write into
     * it, so it must exist before either is called.
     */
    lateinit var builder: ScannerOptions.Builder
    private lateinit var statusView: View

    private lateinit var rootView: View
    private lateinit var btnClose: ImageView

    /**
     * Only ever reset to null here, by clearLastResult whenever scanning starts or restarts.
     */
    private var lastResult: Result? = null

    /**
     * Lazy visibility starts the camera preview, the same as onResume does.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        scannerView.start()
        clearLastResult()
    }

    /**
     * Resumes decoding after the given delay in milliseconds and forgets the previous result.
     */
    private fun restartScan(delay: Long) {
        scannerView.restartPreviewAfterDelay(delay)
        clearLastResult()
    }

    override fun onLazyUnload() {
        super.onLazyUnload()
        scannerView.stop()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_scan_code, container, false)
        initStatusView()
        initViews()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private lateinit var btnInputCode: LinearLayout

    private fun verifyScannedCode(result: Result) {
        val qrString = result.text
        // The selected shop id must be non-null; `!!` throws NullPointerException otherwise,
        // before any request is made.
        TaskManager.getInstance().setTask(VerifyShopTakeCodeTask(ShopStore.instance.getSelectedShopId()!!, qrString))
            .dispatch(object : BaseOnSubscriberListener<FetchVerifyModel>() {
                override fun onStart() {
                }

                // Restarts the preview 1000 ms after the request finishes, so another code can be
                // scanned.
                override fun onComplete() {
                    restartScan(1000)
                }

                // On a network error the frame turns to the error colour, and dismissing the
                // dialog restores the normal frame.
                override fun onExceptionFailure(t: Throwable) {
                    configureErrorScanner()
                    DialogFactory.createContentDialog(getHostActivity(),
                        "网络请求失败，请重新扫描",
                        "我知道了", R.color.red,
                        DialogInterface.OnClickListener { dialog, _ ->
                            configureNormalScanner()
                            dialog.dismiss()
                        }
                    ).show()
                }

                // The server rejected the code; its errmsg is shown as the dialog text.
                override fun onResultFailure(model: MotherModel<FetchVerifyModel>) {
                    configureErrorScanner()
                    DialogFactory.createContentDialog(getHostActivity(),
                        model.errmsg,
                        "我知道了", R.color.red,
                        DialogInterface.OnClickListener { dialog, _ ->
                            configureNormalScanner()
                            dialog.dismiss()
                        }
                    ).show()
                }

                override fun onResultSuccess(t: FetchVerifyModel?) {
                    handleVerifyModel(t)
                }

                // Returns silently on a null model, a null url or a url that AppRouter cannot
                // parse, so only a recognised deep link navigates.
                fun handleVerifyModel(t: FetchVerifyModel?) {
                    if (t === null) {
                        return
                    }
                    val url = t.url
                    if (url == null) {
                        return
                    }
                    val route = AppRouter.parseDeepLink(url)
                    if (route != null) {
                        startFragment(route.createFragment())
                    }
                }
            })
    }

    private fun initViews() {
        btnInputCode = rootView.findViewById(R.id.btnInputCode)
        scannerView = rootView.findViewById(R.id.scanner_view)
        btnClose = rootView.findViewById(R.id.btnClose)
        val screenWidth = context!!.getScreenWidth()
        // Scales a 315-wide frame on a 375-wide design to the real screen, e.g. screenWidth 1080
        // gives round(1080 / 375 * 315) = round(907.2) = 907.
        val scanSize: Int = Math.round(((screenWidth * 1.0f) / 375) * 315)
        var statusBarHeight = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = StatusBarUtils.getStatusBarHeight(context!!)
            statusBarHeight = px2dp(statusBarHeight.toFloat())
        }
        scannerView.setResultCallback(this)
        // The builder is assigned before configureNormalScanner, which reads the lateinit field
        // and would throw if it were unset.
        builder = ScannerOptions.Builder()
        configureNormalScanner()
        val layoutParams = btnInputCode.layoutParams as RelativeLayout.LayoutParams
        // Places the manual-entry button below the frame at 1.5 times scanSize, e.g. 907 * 1.5 =
        // 1360.5, truncated to 1360.
        layoutParams.setMargins(0, (scanSize * 1.5).toInt(), 0, 0)
        btnInputCode.setOnClickListener {
            startFragment(InputFetchCodeFragment.Companion.newInstance())
        }
        val closeParams = btnClose.layoutParams as RelativeLayout.LayoutParams
        // Top margin is scanSize / 7 in integer division, e.g. 907 / 7 = 129, with a right margin
        // of 20 dp.
        closeParams.setMargins(0, ((scanSize / 7).toInt()), dp2px(20f), 0)
        btnClose.setOnClickListener {
            pop()
        }
    }

    /**
     * Recomputes the frame size and status bar offset on each call, so the options follow the
     * current screen, then applies the normal frame colour.
     */
    private fun configureNormalScanner() {
        val screenWidth = context!!.getScreenWidth()
        val scanSize: Int = Math.round(((screenWidth * 1.0f) / 375) * 315)
        var statusBarHeight = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = StatusBarUtils.getStatusBarHeight(context!!)
            statusBarHeight = px2dp(statusBarHeight.toFloat())
        }
        builder.setBeepResId(R.raw.beep) //蜂鸣声音文件
            .setHintText("对准小程序二维码") // 框内文字提示
            .setHintSize(16) //框内文字大小
            .setHintMargin(25) //框内文字距离扫描框下方距离
            .setHideBorder(true) //隐藏扫描框上下画起横线动画
            .setHintColor(
                resources.getColor(R.color.white)
            ) //框内文字颜色
            .setMultiFormat(false) //是否识别多种码制
            .setAutoFocus(false) //是否支持自动对焦
            .setFrameTopMargin(statusBarHeight + 80) //设置扫描框距离屏幕上沿的距离
            .setFrameSize(scanSize, scanSize) //扫描框大小
            .setDelayMs(2) //帧间间隔
            .setStyle(
                ScannerOptions.Style.RES_GRID,
                R.drawable.img_scan_gridding
            ) //扫描线样式（RES_GRID：网格）
            .setFullScreen(true) //是否独占屏幕
            .setRepeatCount(7) //动画线循环次数
            .setGridLineWidth(px2dp((scanSize / 5).toFloat())) // 扫描格宽度
            .setFrameColor(resources.getColor(R.color.color_common_black))
        // The built options take effect only when passed to the scanner view. Changing the builder
        // alone does not update it.
        scannerView.setScannerOptions(builder.build())
    }

    /**
     * Identical to configureNormalScanner except for the frame colour, which marks a failed scan
     * or verification.
     */
    private fun configureErrorScanner() {
        val screenWidth = context!!.getScreenWidth()
        val scanSize: Int = Math.round(((screenWidth * 1.0f) / 375) * 315)
        var statusBarHeight = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = StatusBarUtils.getStatusBarHeight(context!!)
            statusBarHeight = px2dp(statusBarHeight.toFloat())
        }
        builder.setBeepResId(R.raw.beep) //蜂鸣声音文件
            .setHintText("对准小程序二维码") // 框内文字提示
            .setHintSize(16) //框内文字大小
            .setHintMargin(25) //框内文字距离扫描框下方距离
            .setHideBorder(true) //隐藏扫描框上下画起横线动画
            .setHintColor(
                resources.getColor(R.color.white)
            ) //框内文字颜色
            .setMultiFormat(false) //是否识别多种码制
            .setAutoFocus(false) //是否支持自动对焦
            .setFrameTopMargin(statusBarHeight + 80) //设置扫描框距离屏幕上沿的距离
            .setFrameSize(scanSize, scanSize) //扫描框大小
            .setDelayMs(2) //帧间间隔
            .setStyle(
                ScannerOptions.Style.RES_GRID,
                R.drawable.img_scan_gridding
            ) //扫描线样式（RES_GRID：网格）
            .setFullScreen(true) //是否独占屏幕
            .setRepeatCount(7) //动画线循环次数
            .setGridLineWidth(px2dp((scanSize / 5).toFloat())) // 扫描格宽度
            .setFrameColor(resources.getColor(R.color.color_scan_frame_err))
        scannerView.setScannerOptions(builder.build())
    }

    private fun initStatusView() {
        statusView = rootView.findViewById<View>(R.id.statusView)
        // Pads the layout by the real status bar height, because the scanner runs full screen.
        statusView.layoutParams.height = StatusBarUtils.getStatusBarHeight(getHostActivity())
    }

    private fun clearLastResult() {
        lastResult = null
    }

    override fun onPause() {
        super.onPause()
        scannerView.stop()
    }

    /**
     * A null result, or one whose text is null, shows an error dialog and is not verified.
     */
    override fun onDecoded(result: Result?, format: ParsedResult?, bitmap: Bitmap?) {
        // For a bad decode, dismissing the dialog restarts the preview after 1000 ms and then
        // restores the normal frame.
        if (result == null || result.text == null) {
            configureErrorScanner()
            DialogFactory.createContentDialog(getHostActivity(),
                "二维码错误",
                "我知道了", R.color.red,
                DialogInterface.OnClickListener { dialog, _ ->
                    restartScan(1000)
                    configureNormalScanner()
                    dialog.dismiss()
                }
            ).show()
            return
        }
        // Here result and its text are known non-null, so verification always receives real text.
        verifyScannedCode(result!!)
    }

    /**
     * Scanning starts here and in onLazyLoad(), and stops in both onPause() and onLazyUnload().
     */
    override fun onResume() {
        scannerView.start()
        clearLastResult()
        super.onResume()
    }

    /**
     * Subscribed to EventBean events through EventBus, but the body does nothing with them.
     */
    @Subscribe
    override fun onReceiveMessage(event: EventBean) {
    }
}
