/*
 * Glide transformation that cuts the largest centred square from a bitmap and paints it as an
 * anti-aliased circle, drawing into a pooled bitmap when one is available. transform delegates to
 * cropCircle, and updateDiskCacheKey feeds a fixed key for the disk cache.
 */
package com.ralrolix.saas.saasmerchant.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import kotlin.math.min

class CircleCropTransformation : BitmapTransformation() {
    private val cacheKey = "com.bumptech.glide.transformations.FillSpace"
    private val cacheKeyBytes = cacheKey.toByteArray(Charsets.UTF_8)
    private fun cropCircle(pool: BitmapPool, toTransform: Bitmap?): Bitmap? {
        if (toTransform == null) {
            return null
        }
        // For a 300x200 input, min is 200, so the square starts at (50, 0) and the circle has
        // radius 100, centred at (100, 100).
        val min = min(toTransform.width, toTransform.height)
        val squared =
            Bitmap.createBitmap(
                toTransform,
                (toTransform.width - min) / 2,
                (toTransform.height - min) / 2,
                min,
                min
            )
        val bitmap =
            pool.get(min, min, Bitmap.Config.ARGB_8888)
                ?: Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        // The shader's bitmap matches the canvas size, so the circle samples the square without
        // tiling.
        paint.shader = BitmapShader(
            squared,
            Shader.TileMode.CLAMP,
            Shader.TileMode.CLAMP
        )
        paint.isAntiAlias = true
        val r = min / 2f
        canvas.drawCircle(r, r, r, paint)
        return bitmap
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap? {
        return cropCircle(pool, toTransform)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKeyBytes)
    }
}
