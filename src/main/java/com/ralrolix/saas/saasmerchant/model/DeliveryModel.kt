/*
 * Pairs a nullable key with a nullable string value.
 */
package com.ralrolix.saas.saasmerchant.model

data class DeliveryModel(val key: String?, val value: String?)
