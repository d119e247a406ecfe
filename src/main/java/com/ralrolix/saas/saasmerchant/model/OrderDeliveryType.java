/*
 * Annotation without members, kept in source only and dropped by the compiler.
 */
package com.ralrolix.saas.saasmerchant.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OrderDeliveryType {
}
