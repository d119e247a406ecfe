package com.ralrolix.saas.saasmerchant.order.adapter;

import android.text.SpannableStringBuilder;

public final class SpannableUtilsKt {
    /**
     * Appends text and spans only the appended part. Example: "ab" plus "cde" sets the span on [2,
     * 5). Returns the same builder for chaining.
     */
    public static final SpannableStringBuilder appendSpan(SpannableStringBuilder $receiver, CharSequence text, Object what, int flags) {
        b.c.b.j.b($receiver, "$receiver");
        b.c.b.j.b(text, "text");
        b.c.b.j.b(what, "what");
        // Captured before appending, since after append the length already includes the new text.
        int index = $receiver.length();
        $receiver.append(text);
        // Empty text gives a zero-length span, which Android rejects for SPAN_EXCLUSIVE_EXCLUSIVE.
        $receiver.setSpan(what, index, $receiver.length(), flags);
        return $receiver;
    }

}
