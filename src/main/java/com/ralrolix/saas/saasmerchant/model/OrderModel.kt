/*
 * Holds one order as the server sends it in JSON, covering the order itself, buyer details,
 * delivery and shipping data, and pricing. Gson fills each property from the snake_case key named
 * in its @SerializedName annotation, so renaming a Kotlin property is harmless, but changing an
 * annotation string breaks the mapping for that key. Every property is nullable, and any key
 * missing from the JSON leaves its property null, so each reader must handle null. Amounts, flags
 * and timestamps all arrive as strings, so any arithmetic or comparison on them needs parsing
 * first.
 */
package com.ralrolix.saas.saasmerchant.model

import com.google.gson.annotations.SerializedName

/**
 * Because this is a data class, equals, hashCode, copy and toString cover every constructor
 * property, including the nested sku list, take address and operations list. skuList is a mutable
 * ArrayList, so changing its contents after the order is used as a hash key changes its hash.
 * Extending OrderItemViewType lets an order be passed or stored wherever that type is expected.
 */
data class OrderModel(
        //    =====订单本身的一些信息；
        //平台订单ID
        @SerializedName("order_id") val orderId: String?,
        //    买家ID
        @SerializedName("user_id") val userId: String?,
        //    订单产品列表
        @SerializedName("sku_list") val skuList: ArrayList<OrderSkuItemModel>?,
        // 订单创建时间
        @SerializedName("create_time") val createTime: String?,
        // 订单更新时间
        @SerializedName("update_time") val updateTime: String?,
        // 订单轨迹
        @SerializedName("status") val status: String?,
        //    ===============物流相关的信息；
        // 快递公司名称
        @SerializedName("express_company") val expressCompany: String?,
        //    快递单号
        @SerializedName("express_no") val expressNo: String?,
        // 收货人电话
        @SerializedName("receiver_phone") val receiverPhone: String?,
        // 收货人姓名
        @SerializedName("receiver_name") val receiverName: String?,
        // 收货人地址
        @SerializedName("receiver_address") val receiverAddress: String?,
        //    ============收银计价信息===================
        @SerializedName("all_price") val allPrice: String?,
        // 改价
        @SerializedName("change_original_price") val changeOriginalPrice: String?,
        // 运费
        @SerializedName("freight") val freight: String?,
        // 改价后运费
        @SerializedName("change_original_freight") val changeOriginalFreight: String?,
        // 红包优惠
        @SerializedName("coupon_amount") val couponAmount: String?,
        // 优惠价格
        @SerializedName("discount_amount") val discountAmount: String?,
        // 商家id
        @SerializedName("shop_id") val shopId: String?,
        //    取消原因
        @SerializedName("cancel_reason") val cancelReason: String?,
        // 订单备注
        @SerializedName("remark") val remark: String?,
        //买家openid
        @SerializedName("open_id") val openId: String?,
        //红包使用标识
        @SerializedName("coupon_id") val couponId: String?,
        // 配送方式
        @SerializedName("dispatch_method") val dispatchMethod: String?,
        // 商户备注
        @SerializedName("seller_remark") val sellerRemark: String?,
        // 是否已经使用积分
        @SerializedName("is_reduce") val isReduce: String?,
        // 订单分类
        @SerializedName("order_flag") val orderFlag: String?,
        @SerializedName("delivery_begin_time") val deliveryBeginTime: String?,
        @SerializedName("delivery_end_time") val deliveryEndTime: String?,
        @SerializedName("take_address") val takeAddress: TakeAddressModel?,

        @SerializedName("pt_open_id") val ptOpenId: String?,
        @SerializedName("pt_base_id") val ptBaseId: String?,

        @SerializedName("blessings_content") val blessingsContent: String?,

        @SerializedName("nickname") val nickname: String?,
        @SerializedName("phone") val phone: String?,

        @SerializedName("operations") val operations: List<Operation>?,

        //是否付款
        @SerializedName("is_payed") val isPayed: String?,
        @SerializedName("order_pay_id") val orderPayId: String?,
        @SerializedName("sex") val sex: String?,
        @SerializedName("province") val province: String?,
        @SerializedName("city") val city: String?,
        @SerializedName("country") val country: String?,
        @SerializedName("headimgurl") val headimgurl: String?,
        @SerializedName("app_id") val appId: String?,
        @SerializedName("cls_shop_id") val clsShopId: String?,
        @SerializedName("delivery_time") val deliveryTime: String?,
        //最终折扣
        @SerializedName("final_discount") val finalDiscount: String?

        ) : OrderItemViewType()
