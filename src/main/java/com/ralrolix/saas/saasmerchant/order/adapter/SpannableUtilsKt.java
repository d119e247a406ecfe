/*
 * Appends text to a SpannableStringBuilder and spans only the appended part. It returns the same
 * builder so calls can be chained.
 */
package com.ralrolix.saas.saasmerchant.order.adapter;

import android.text.SpannableStringBuilder;

public final class SpannableUtilsKt {
    public static final SpannableStringBuilder appendSpan(SpannableStringBuilder builder, CharSequence text, Object what, int flags) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(builder, "$receiver");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(text, "text");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(what, "what");
        // The start offset is taken before appending. Builder "ab" plus text "cde" gives a span
        // from 2 to 5.
        int index = builder.length();
        builder.append(text);
        builder.setSpan(what, index, builder.length(), flags);
        return builder;
    }

}
