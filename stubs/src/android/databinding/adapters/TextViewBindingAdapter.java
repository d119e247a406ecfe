/*
 * Stands in for android.databinding.adapters.TextViewBindingAdapter of the data binding
 * "adapters" artifact (not served): only setText, the adapter the app's bindings call. It leaves
 * the view alone when the text does not change (a null text counts as empty).
 */
package android.databinding.adapters;

import android.widget.TextView;

public class TextViewBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        if (text != null && text.toString().equals(oldText.toString())) {
            return;
        }
        view.setText(text);
    }
}
