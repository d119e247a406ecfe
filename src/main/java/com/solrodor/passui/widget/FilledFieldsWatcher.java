package com.solrodor.passui.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Watches a set of fields and tells its listener, on every edit of one of them, whether all are
 * filled (onEnabled) or not (onDisabled). Used to enable a form's button.
 */
public class FilledFieldsWatcher {

    public interface Listener {
        void onEnabled();

        void onDisabled();
    }

    private final Listener listener;
    private final Map<String, EditText> fields = new LinkedHashMap<>();

    public FilledFieldsWatcher(Listener listener) {
        this.listener = listener;
    }

    /**
     * A field added again under the same key replaces the earlier one in the check.
     */
    public void watch(EditText field, String key) {
        fields.put(key, field);
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                check();
            }
        });
    }

    private void check() {
        for (EditText field : fields.values()) {
            if (TextUtils.isEmpty(field.getText())) {
                listener.onDisabled();
                return;
            }
        }
        listener.onEnabled();
    }
}
