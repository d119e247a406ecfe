package com.ralrolix.saas.saasmerchant.model

/**
 * No key annotations here, so property names must match the JSON keys exactly.
 */
data class AndroidUpgradeModel(
        val version_begin_time: String?,//版本生效开始时间
        val url: String?,//地址
        val title: String?,//标题
        val content: String?,//升级内容
        val version: String?,//版本号
        val size: String?,//包大小
        val is_force: String?//是否强制升级
)
