/*
 * Glide transformation that redraws a bitmap at its own size with rounded corners, painting it
 * through a bitmap shader onto a pooled or new ARGB_8888 bitmap. The radius is computed once at
 * construction, and transform delegates to roundCorners. updateDiskCacheKey writes the fixed key
 * followed by the radius.
 */
package com.ralrolix.saas.saasmerchant.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.ralrolix.saas.saasmerchant.dp2px
import java.nio.ByteBuffer
import java.security.MessageDigest

class RoundedCornersTransformation(radiusDp: Int) : BitmapTransformation() {
    private var radius: Float = 4f
    private val cacheKey = "com.bumptech.glide.transformations.FillSpace"
    private val cacheKeyBytes = cacheKey.toByteArray(Charsets.UTF_8)

    init {
        // The initial 4f is always replaced here: radiusDp goes through dp2px, and the result
        // becomes the corner radius in pixels used when drawing.
        radius = dp2px(radiusDp.toFloat()).toFloat()
    }

    private fun roundCorners(pool: BitmapPool, toTransform: Bitmap?): Bitmap? {
        if (toTransform == null) {
            return null
        }
        val bitmap = pool.get(toTransform.width, toTransform.height,
                Bitmap.Config.ARGB_8888)
                ?: Bitmap.createBitmap(
                    toTransform.width,
                    toTransform.height, Bitmap.Config.ARGB_8888
                )
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        // The rectangle covers the whole bitmap, so only the corner areas outside the arcs stay
        // unpainted.
        canvas.drawRoundRect(
            RectF(
                0f, 0f,
                toTransform.width.toFloat(), toTransform.height.toFloat()
            ), radius, radius, paint
        )
        return bitmap
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap? {
        return roundCorners(pool, toTransform)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKeyBytes)
        // The radius is part of the key, so other radii and the circle crop get their own entries.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array())
    }
}
