/*
 * Reports a finished or cancelled flow by firing an ACTION_VIEW intent whose URI uses the SDK app
 * id as scheme and the source as authority, with the source also set as an int extra of 1, then
 * finishes the calling activity.
 */
package com.solrodor.libpasscore.notify;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solrodor.libpasscore.PassSdk;

public class ResultNotifier {
    private String source;

    public ResultNotifier(String source) {
        this.source = source;
    }

    private Uri buildUri(String authority, String path) {
        return new Uri.Builder().scheme(PassSdk.getAppId()).authority(authority).path(path).build();
    }

    private void send(Activity activity, String authority, String path) {
        if (activity == null) return;

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra(source, 1);
            intent.setData(buildUri(authority, path));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Kept in finally so the activity closes even when startActivity throws, for example
            // when no app handles the URI.
            activity.finish();
        }

    }

    public void notifySuccess(Activity activity) {
        send(activity, source, "notifysuccess");
    }

    public void notifyCancel(Activity activity) {
        send(activity, source, "notifycancel");
    }
}
