/*
 * Shows short toasts through a single shared instance that uses a custom layout. init must store
 * the Application before the first show, because each toast and its view are built from that
 * context. Each show cancels the previous toast, so only the latest message stays on screen.
 */
package com.solrodor.commonui.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solrodor.commonui.R;

public class ToastManager {
    private static class SingletonHolder {
        /**
         * The holder class is initialized only on the first getInstance call, and the JVM
         * initializes a class once, so every caller gets this one object.
         */
        private static final ToastManager instance = new ToastManager();
    }

    public static ToastManager getInstance() {
        return SingletonHolder.instance;
    }

    public static void init(Application app) {
        application = app;
    }

    private static Application application;

    private Handler handler = new Handler(Looper.getMainLooper());
    private Toast toast;

    public void show(String message) {
        if (toast != null) {
            toast.cancel();
        }
        // Toast.makeText needs a thread with a Looper, so show is meant to be called from the main
        // thread.
        toast = Toast.makeText(application, message, Toast.LENGTH_SHORT);
        View toastView = LayoutInflater.from(application).inflate(R.layout.common_toast, null);
        ((TextView) toastView.findViewById(R.id.tv_toast_msg)).setText(message);
        // The custom view replaces the default one; the message is set on its own TextView, since
        // makeText's text went to the view that is now replaced.
        toast.setView(toastView);
        toast.show();
    }

}
