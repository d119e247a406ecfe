package com.ralrolix.saas.saasmerchant.home;

import com.ralrolix.saas.saasmerchant.event.EventBusHelper;
import com.ralrolix.saas.saasmerchant.model.MotherModel;
import com.ralrolix.saas.saasmerchant.network.BaseOnSubscriberListener;

public final class UnreadCountListener extends BaseOnSubscriberListener {

    @Override
    public void onStart() {

    }

    public void handleUnreadCount(Integer count) {

        int value = count != null ? count.intValue() : 0;
        if (value > 0){
            EventBusHelper.INSTANCE.postEvent(1002);
        }else{
            EventBusHelper.INSTANCE.postEvent(1003);
        }

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onResultFailure(MotherModel model) {
    }

    @Override
    public void onExceptionFailure(Throwable t) {
    }

    UnreadCountListener() {

    }

    @Override
    public void onResultSuccess(Object object) {

        handleUnreadCount((Integer)object);
    }

}
