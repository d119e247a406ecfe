/*
 * Drives the settings screen: it shows the selected shop's round logo, the user's nickname and
 * account, a logout dialog, an about page and whether an upgrade is due. onCreateView inflates the
 * layout. onViewCreated fills and wires the views from ShopStore and SessionManager. onLazyLoad
 * sets the upgrade row from values saved in AccountStore. An event-bus message of type 31 reloads
 * the logo after the view is built.
 */
package com.ralrolix.saas.saasmerchant.setting

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ralrolix.merchant.R
import com.ralrolix.saas.saasmerchant.BaseFragment
import com.ralrolix.saas.saasmerchant.account.SessionManager
import com.ralrolix.saas.saasmerchant.account.ShopStore
import com.ralrolix.saas.saasmerchant.event.EventBean
import com.ralrolix.saas.saasmerchant.home.HomeActivity
import com.solrodor.commonui.util.StatusBarUtils
import com.solrodor.commonui.dialog.DialogFactory
import com.solrodor.passui.util.AccountStore
import kotlinx.android.synthetic.main.fragment_setting.*
import org.greenrobot.eventbus.Subscribe

class SettingFragment : BaseFragment() {

    companion object

    /*
  获取当前门店头像
   */
    private fun loadShopLogo() {
        // Glide loads the logo of ShopStore's selected shop as a circle-cropped bitmap into
        // ivUserIcon; with no selected shop, the model passed is null.
        Glide.with(hostActivity).asBitmap().load(ShopStore.instance.findSelectedShop()?.shopLogo)
            .apply(RequestOptions.circleCropTransform()).into(ivUserIcon)
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Both values default to an empty string when nothing is saved.
        // HomeActivity.isUpdateRequired decides from them, so the host must be a HomeActivity or
        // the cast throws.
        val newVersionCode: String = AccountStore.load(hostActivity, "newversion", "")
        val newVersionTime: String = AccountStore.load(hostActivity, "begintime", "")
        if ((hostActivity as HomeActivity).isUpdateRequired(newVersionCode, newVersionTime)) {
            tvUpgrade?.text = "有新版本"
            rlCheckupgrade?.setOnClickListener(object : View.OnClickListener {
                // The debounce state lives in this listener object, so each onLazyLoad call starts
                // a fresh one. A click runs checkUpgrade only if more than 1000 ms have passed
                // since the last handled click; for clicks at 0, 600 and 1200 ms, only the first
                // and last run.
                private var lastClickTime: Long = 0
                private val DOUBLE_TIME: Long = 1000 // 1000毫秒按钮防止重复点击用定义
                override fun onClick(v: View?) {
                    if (System.currentTimeMillis() - lastClickTime > DOUBLE_TIME) {
                        lastClickTime = System.currentTimeMillis()
                        // 具体事件
                        (hostActivity as HomeActivity).checkUpgrade()
                    }
                }
            })
        } else {
            tvUpgrade?.text = "当前为最新版本"
            // An empty listener replaces any upgrade listener set by an earlier call, so the row
            // stops triggering checks.
            rlCheckupgrade?.setOnClickListener {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    @Subscribe
    override fun onReceiveMessage(event: EventBean) {
        when (event.type) {
            31 -> {
                loadShopLogo()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ivLogout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Confirming calls SessionManager.logout before dismissing the dialog; cancelling
                // only dismisses it.
                val dg = DialogFactory.createContentDialogWithCancel(
                        context,
                        "确定要退出登录？",
                        "确定",
                        R.color.red,
                        "取消",
                        DialogInterface.OnClickListener { dialog, _ ->
                            SessionManager.instance.logout()
                            dialog.dismiss()
                        },
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                        }
                )
                dg.show()
            }
        })
        val sb = statusView
        // The status spacer's existing layout params get the status bar height; if the view or its
        // params are null, the step is skipped.
        val sp = sb?.getLayoutParams()
        if (sp != null) {
            sp.height = StatusBarUtils.getStatusBarHeight(hostActivity)
        }
        loadShopLogo()
        // Nickname and account come from ShopStore.userInfo; a null userInfo leaves both texts
        // null.
        tvNickname?.text = ShopStore.instance.userInfo?.nickName
        tvAccount?.text = ShopStore.instance.userInfo?.passName
        rlAbout?.apply {
            // Navigation goes through the parent fragment, which must be a BaseFragment, to start
            // a new AboutFragment.
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    (parentFragment as BaseFragment).startFragment(AboutFragment.factory.create())
                }
            })
        }
    }
}
