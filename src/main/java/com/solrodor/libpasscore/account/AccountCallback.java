/*
 * Turns a fetched PassAccount into either onAccountReady or a two-argument onError, dropping the
 * third error argument.
 */
package com.solrodor.libpasscore.account;

import com.solrodor.libpasscore.PassManager;
import com.solrodor.libpasscore.callback.ResultCallback;
import com.solrodor.libpasscore.model.PassAccount;

public class AccountCallback extends ResultCallback<PassAccount> {
    public void onError(int errorNo, String msg) {}

    @Override
    public void onError(int errorNo, String msg, String error) {
        onError(errorNo, msg);
    }

    @Override
    public void onSuccess(PassAccount passAccount) {
        if (null != passAccount) {
            // The token and phone are stored on the shared core manager before onAccountReady
            // runs, so they are already in place when a subclass reacts.
            PassManager.getInstance().setServiceToken(passAccount.getStoken());
            PassManager.getInstance().setUserPhone(passAccount.getPhone());
            onAccountReady(passAccount);
        } else {
            onError(-1, "注册失败，账号信息获取异常");
        }
    }

    public void onAccountReady(PassAccount passAccount) {}
}
