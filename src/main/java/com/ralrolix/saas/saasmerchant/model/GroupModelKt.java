/*
 * String flags for groups: "0" with no rule, "1" with one.
 */
package com.ralrolix.saas.saasmerchant.model;

public final class GroupModelKt {
    public static final String GroupNoRule = "0";
    public static final String GroupHasRule = "1";
}
