/*
 * Builds an image URL by appending an imageView2 processing suffix (scale mode, width, height,
 * quality) to URLs that contain "myqcloud.com". Other non-blank URLs pass through unchanged, and
 * null or blank ones become "". The setters return the builder so that calls chain before build().
 */
package com.ralrolix.saas.saasmerchant

class ImageUrlBuilder(private val originalUrl: String?) {
    private var scaleType: ScaleType = ScaleType.FIT_INSIDE
    private var width = 400
    private var height = 600
    private var quality = 100

    private val imageViewSuffix = "?imageView2/"



    fun setSize(w: Int, h: Int): ImageUrlBuilder {
        this.width = w
        this.height = h
        return this
    }

    /**
     * 设置类型
     * @param scaleType 裁剪类型
     */
    fun setScaleType(scaleType: ScaleType): ImageUrlBuilder {
        this.scaleType = scaleType
        return this
    }

    fun build(): String {
        if (originalUrl == null || originalUrl?.trim() == "") {
            return ""
        }
        // Only URLs containing "myqcloud.com" get the suffix; any other URL is returned exactly as
        // given, untrimmed.
        if (!originalUrl.contains("myqcloud.com")) {
            return originalUrl
        }

        // With the defaults, "a.myqcloud.com/p.jpg" becomes
        // "a.myqcloud.com/p.jpg?imageView2/2/w/400/h/600/q/100!".
        return StringBuilder(originalUrl?.trim()).append(imageViewSuffix)
                .append(scaleType.value).append("/w/")
                .append(width).append("/h/")
                .append(height).append("/q/")
                .append(quality).append("!").toString()
    }

    /**
     * 裁剪方式枚举
     */
    enum class ScaleType(val value: Int) {
        FIT_INSIDE(2),
        FIT_CROP(1)
    }
}
