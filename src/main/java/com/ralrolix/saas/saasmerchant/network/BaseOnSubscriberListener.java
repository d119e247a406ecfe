/*
 * Turns server envelope responses into subclass callbacks. An errno of 0 passes the data to
 * onResultSuccess. Any other errno first goes through onCommonErrno and then to onResultFailure. A
 * transport exception goes to onExceptionFailure and then onComplete. Subclasses choose the
 * login-check flag through the constructor, and the no-argument form sets it to true.
 */
package com.ralrolix.saas.saasmerchant.network;

import com.ralrolix.saas.saasmerchant.event.EventBusHelper;
import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.account.SessionManager;
import com.solrodor.net.callback.ResultCallback;

public abstract class BaseOnSubscriberListener<T> implements ResultCallback<MotherModel<T>> {
    private boolean mNeedCheckLoginInfoAndFinishUntilHome;

    public abstract void onExceptionFailure(Throwable th);

    public abstract void onResultFailure(MotherModel<T> motherModel);

    public abstract void onResultSuccess(T t);

	public BaseOnSubscriberListener() {
        this.mNeedCheckLoginInfoAndFinishUntilHome = true;
    }

    public BaseOnSubscriberListener(boolean needCheckLoginInfoAndFinishUntilHome) {
        this.mNeedCheckLoginInfoAndFinishUntilHome = needCheckLoginInfoAndFinishUntilHome;
    }

    @Override
	public void onSuccess(MotherModel<T> mother) {
        if (mother.getErrno() == 0) {
            onResultSuccess(mother.getData());
            return;
        }
        // Runs before onResultFailure, so a subclass failure handler already sees the session
        // logged out for errno 110003 or 110004.
        onCommonErrno(mother);
        onResultFailure(mother);
    }

    @Override
	public final void onFailure(Throwable t) {
        onExceptionFailure(t);
        onComplete();
    }

    public final boolean onCommonErrno(MotherModel<T> model) {
        // For either of these two errno values the session is logged out and event 2 is posted.
        // The method returns false in every case.
        if (model.getErrno() == 110004 || model.getErrno() == 110003) {
            SessionManager.instance.logout();
            EventBusHelper.INSTANCE.postEvent(2);
        }
        return false;
    }
}
