/*
 * Holds a nullable list of coupons and a total kept as text.
 */
package com.ralrolix.saas.saasmerchant.model

data class CouponListModel(val coupon_list: List<CouponModel>?, val total: String?)
