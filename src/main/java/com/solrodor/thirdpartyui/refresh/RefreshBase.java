package com.solrodor.thirdpartyui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The pull-to-refresh list that com.solrodor.commonui.ListStatusView wraps: a ListView with a
 * pull mode. Only ListStatusView names it, and nothing creates one.
 */
public class RefreshBase extends ListView {

    /** Pull mode. No caller names a mode. */
    public enum Mode {
    }

    private Mode mode;

    public RefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
