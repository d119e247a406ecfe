/*
 * Groups optional express and city delivery lists into one value.
 */
package com.ralrolix.saas.saasmerchant.model

data class ExpressModel(val express: List<DeliveryModel>?, val city_express: List<CityDeliveryModel>?)
