/*
 * Describes one coupon as flat nullable string fields covering amounts, usage limits, a time
 * window, publish and consume counters, and stop status. Numeric, flag and time values all stay as
 * text, so callers must parse them and handle null.
 */
package com.ralrolix.saas.saasmerchant.model

/**
 * Property names are snake_case and carry no annotations, so a name-based mapper reads them
 * exactly as written.
 */
data class CouponModel(val id: String?,
                       val batch_id: String?,
                       val shop_id: String?,
                       val coupon_name: String?,
                       val discount_type: String?,
                       val full_amount: String?,
                       val amount: String?,
                       val support: String?,
                       val user_limit: String?,
                       val all_limit: String?,
                       val use_rule: String?,
                       val begin_time: String?,
                       val end_time: String?,
                       val valid_day: String?,
                       val publish_num: String?,
                       val status: String?,
                       val is_stop: String?,
                       val consume_num: String?,
                       val create_time: String?,
                       val update_time: String?)
