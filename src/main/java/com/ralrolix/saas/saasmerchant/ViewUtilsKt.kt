/*
 * Top-level helpers for unit conversion, resource lookup, screen width, the debug flag, money text
 * and time formatting. The resource helpers go through SaasApplication.getInstance(), so they work
 * only after the application's onCreate has run. The amount helpers read a string of cents and
 * turn it into yuan by inserting a decimal point.
 */
@file:JvmName("ViewUtilsKt")
package com.ralrolix.saas.saasmerchant

import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.WindowManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun dp2px(dp: Float): Int {
    val scale = SaasApplication.getInstance().resources.displayMetrics.density
    // Adding 0.5 before truncation rounds positive results to the nearest pixel: 10dp at density
    // 2.75 gives 27.5 + 0.5 = 28.
    return (dp * scale + 0.5f).toInt()
}


fun px2dp(px: Float): Int {
    val scale = SaasApplication.getInstance().resources.displayMetrics.density
    return (px / scale + 0.5f).toInt()
}


fun getAppColor(id: Int): Int {
    return SaasApplication.getInstance().resources.getColor(id)
}

fun getAppDrawable(id: Int): Drawable {
    return SaasApplication.getInstance().resources.getDrawable(id)
}

fun getAppString(id: Int): String {
    return SaasApplication.getInstance().resources.getString(id)
}

fun Int.getAppDimension(): Float {
    return SaasApplication.getInstance().resources.getDimension(this)
}



/**
 * 获取当前屏幕的宽度（px）。
 *
 * @return 当前屏幕的宽度
 */
fun Context.getScreenWidth(): Int {
    val windowManager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    return DisplayMetrics().let {
        windowManager.defaultDisplay.getMetrics(it)
        it.widthPixels
    }
}



/**
 * 是否可调试
 *
 * @return true or false
 */
fun Context.isDebuggable(): Boolean {
    var debuggable = false

    try {
        // The flags are masked with FLAG_DEBUGGABLE; any nonzero result means the app is
        // debuggable, and an exception leaves the result false.
        debuggable = 0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
    } catch (e: Exception) {
    }
    return debuggable
}



/**
 * 把分转化为元
 */
fun centsToYuan(amount: String?): String? {
    if (amount == null) {
        return null
    }
    val yuan = StringBuilder(amount)
    // Left-padding to at least three characters keeps a digit before the point: "5" becomes "005"
    // and then "0.05", while "1234" becomes "12.34".
    if (yuan.length < 3) {
        while (yuan.length < 3) {
            yuan.insert(0, '0')
        }
    }
    yuan.insert(yuan.length - 2, '.')
    return yuan.toString()
}


/**
 * 把分转化为元的显示形式：'0' 返回 '0'，含一个小数点时已是元、原样返回，以 '00' 结尾时去掉末尾两个 0，
 * 否则插入小数点；含多个小数点或非数字字符时返回 null
 */
fun normalizeAmount(amount: String?): String? {
    if (amount == null) {
        return null
    }
    val yuan = StringBuilder(amount)
    var hasDot = false
    var isAmount = true
    // Every character is scanned: a second dot returns null at once, and any non-digit marks the
    // string as not an amount.
    for (i in 0 until yuan.length) {
        val c = yuan[i]
        if (c == '.') {
            if (hasDot) {
                return null
            }
            hasDot = true
        } else if (!Character.isDigit(c)) {
            isAmount = false
        }
    }
    if (isAmount) {
        if ("0" == yuan.toString()) {
            return "0"
        }
        if (hasDot) {
            return amount
        }
        // "1200" becomes "12" as whole yuan with no fraction; "1234" falls through to centsToYuan
        // and gives "12.34".
        if (yuan.length > 1 && yuan[yuan.length - 1] == '0' && yuan[yuan.length - 2] == '0') {
            //xxxx00
            return yuan.substring(0, yuan.length - 2)
        }
        return centsToYuan(amount)
    }
    return null
}


/**
 * 格式化时间
 *
 * @param dataFormat 格式，参考[SimpleDateFormat]
 * @param timeStamp 单位为秒的时间戳
 * @return 如果timeStamp为 0 或 -1 返回“”
 */
fun formatTimestamp(dataFormat: String, timeStamp: Long): String {
    // A timestamp of 0 or -1 is treated as no time and gives an empty string.
    if (timeStamp == 0L || timeStamp == -1L) {
        return ""
    }
    val format = SimpleDateFormat(dataFormat, Locale.SIMPLIFIED_CHINESE)
    format.timeZone = TimeZone.getTimeZone("GMT+08:00")
    // Seconds are multiplied by 1000 because Date takes milliseconds; the output always uses
    // UTC+8, whatever the device's time zone.
    return format.format(Date(timeStamp * 1000))
}
