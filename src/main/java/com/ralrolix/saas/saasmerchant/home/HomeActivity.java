package com.ralrolix.saas.saasmerchant.home;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import kotlin.text.StringsKt;

import com.ralrolix.merchant.R;
import com.ralrolix.saas.saasmerchant.BaseActivity;
import com.ralrolix.saas.saasmerchant.SplashActivity;
import com.ralrolix.saas.saasmerchant.model.AndroidUpgradeModel;
import com.ralrolix.saas.saasmerchant.model.CheckUpgradeModel;
import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener;
import com.ralrolix.saas.saasmerchant.network.cookie.PersistentCookieStore;
import com.ralrolix.saas.saasmerchant.setting.CheckUpgradeTask;
import com.solrodor.commonui.util.StatusBarUtils;
import com.solrodor.commonui.toast.ToastManager;
import com.solrodor.dns.TaskManager;
import com.solrodor.passui.util.AccountStore;
import com.solrodor.upgrade.UpgradeDialogManager;

import java.util.List;

import okhttp3.Cookie;

public final class HomeActivity extends BaseActivity {

    private long lastBackPressTime;
    private final long backPressIntervalMs = 2000;
    private long lastResumeTime;
    private final int resumeIntervalMs = 10 * 60 * 1000;


    private void handleBackPress() {
        try {
            if (getTopFragment() instanceof HomeFragment) {
                final long currentTimeMillis = System.currentTimeMillis();

                if (currentTimeMillis - lastBackPressTime < backPressIntervalMs) {
                    finish();
                } else {
                    lastBackPressTime = currentTimeMillis;
                    ToastManager.getInstance().show("再次点击退出应用");
                }
                return;
            }
            super.onBackPressed();
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    private void goToSplash(){
        Intent loginIntent = new Intent(
                HomeActivity.this, SplashActivity.class
        );
        startActivity(loginIntent);
        finish();
    }


    public final boolean isUpdateRequired(String newVersion, String beginTime) {

        boolean isNewer = false;
        boolean isDue = false;
            // 解析接口返回的版本号，与当前版本 1.1.0 逐节比较
            if (!TextUtils.isEmpty(newVersion)) {
                List remoteParts = StringsKt.split(newVersion, new String[]{"."}, false, 0);
                List localParts = StringsKt.split("1.1.0", new String[]{"."}, false, 0);
                int min = Math.min(remoteParts.size(), localParts.size());
                boolean differs = false;
                for (int i = 0; i < min; ++i) {
                    int remote = Integer.parseInt((String) remoteParts.get(i));
                    int local = Integer.parseInt((String) localParts.get(i));
                    if (remote != local) {
                        isNewer = remote > local;
                        differs = true;
                        break;
                    }
                }
                // 前面各节都相同时，节数更多的视为新版本
                if (!differs) {
                    if (remoteParts.size() > localParts.size()) {
                        isNewer = true;
                    }
                }
            }

            // 到达版本生效时间（秒）后才提示升级
            if (!TextUtils.isEmpty(beginTime)) {
                final Long beginSeconds = StringsKt.toLongOrNull(beginTime);
                if (beginSeconds != null) {
                    Log.e("deadline", beginSeconds + ":::" + System.currentTimeMillis());
                    if (System.currentTimeMillis() >= beginSeconds * 1000) {
                        isDue = true;
                    }
                }
            }

            if (isNewer && isDue) {
                return true;
            } else {
                return false;
            }

    }



    @Override
    public void onBackPressed() {
        handleBackPress();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        StatusBarUtils.INSTANCE.setStatusBar(this);
        StatusBarUtils.INSTANCE.setStatusBarText(this);


        loadFragment(R.id.container, new HomeFragment(),true,false);


    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        goToSplash();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        goToSplash();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(System.currentTimeMillis() -lastResumeTime > resumeIntervalMs){
            checkUpgrade();
            lastResumeTime = System.currentTimeMillis();
        }

    }

    /**
     * App升级版本检查
     */
    public final void checkUpgrade() {

        CheckUpgradeTask task = new CheckUpgradeTask();

        TaskManager.getInstance()
                .setTask(task).dispatch(new BaseOnSubscriberListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResultFailure(MotherModel loginModel) {

                Log.e("fai", "fai");
            }

            @Override
            public void onResultSuccess(Object responseResultData) {
                CheckUpgradeModel model = (CheckUpgradeModel)responseResultData;
                if(model != null){
                    AndroidUpgradeModel newModel = model.getAndroid();
                    if(newModel != null){

                        AccountStore.save(HomeActivity.this, "newversion", newModel.getVersion());
                        AccountStore.save(HomeActivity.this, "begintime", newModel.getVersion_begin_time());
                        if(!isUpdateRequired(newModel.getVersion(), newModel.getVersion_begin_time()))
                            return;

                        UpgradeDialogManager dialogManager = new UpgradeDialogManager();
                        String url = newModel.getUrl();
                        if (url == null) {
                            throw new NullPointerException();
                        }
                        UpgradeDialogManager.Builder builder = dialogManager.new Builder(HomeActivity.this, url)
                                .setTitle(newModel.getTitle())
                                .setContent(newModel.getContent())
                                .setButtonText(newModel.getSize())
                                // The manager's forceUpdate true is its dialog that can be put off (取消); a forced
                                // update (is_force "1") gets false: no 取消, and the progress button leaves the app.
                                .setForceUpdate(!"1".equals(newModel.is_force()));


                        PersistentCookieStore persistentCookieStore = PersistentCookieStore.getInstance();
                        List<Cookie> cookies = persistentCookieStore.getAll();
                            builder.setCookies(cookies)
                                .build()
                                .show();
                    }
                }
            }



            @Override
            public void onExceptionFailure(Throwable error) {
                Log.e("fai", "fai");

            }

            @Override
            public void onComplete() {

            }
        });
    }

}
