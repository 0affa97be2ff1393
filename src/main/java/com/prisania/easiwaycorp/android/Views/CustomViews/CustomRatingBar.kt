/*
 * Draws a RatingBar's stars from three star images by replacing its progress drawable with a
 * three-layer stack built once in init. Each layer is a rounded ShapeDrawable painted by a
 * BitmapShader that repeats the star image across and clamps it vertically. The two progress
 * layers are wrapped in left-anchored ClipDrawables, so the bar shows as much of them as its
 * progress level allows. The first layer's bitmap is kept in starBitmap, which onMeasure uses to
 * size the bar at one star image per star.
 */
package com.prisania.easiwaycorp.android.Views.CustomViews

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.graphics.drawable.shapes.Shape
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.RatingBar
import com.prisania.easiwaycorp.android.R

class CustomRatingBar(context: Context, attrs: AttributeSet) : RatingBar(context, attrs) {
    /**
     * Must stay declared above init: Kotlin runs initializers in order, so declaring it after init
     * would reset to null the bitmap that init stores through createBackgroundDrawable.
     */
    private var starBitmap: Bitmap? = null

    init {
        progressDrawable = createLayerDrawable()
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Width is one star bitmap per star
        if (starBitmap != null) {
            // For example, a 40px-wide star image with 5 stars asks for 200px, which
            // resolveSizeAndState then fits to the width spec; the height measured by super is
            // kept.
            val w = starBitmap!!.getWidth() * numStars
            setMeasuredDimension(View.resolveSizeAndState(w, widthMeasureSpec, 0), measuredHeight)
        }
    }

    private fun createLayerDrawable(): LayerDrawable {
        val layerDrawable = LayerDrawable(arrayOf(createBackgroundDrawable(), createSecondaryProgressDrawable(), createProgressDrawable()))
        // RatingBar finds its layers by these ids, so the indices here must match the order of the
        // array above.
        layerDrawable.setId(0, android.R.id.background)
        layerDrawable.setId(1, android.R.id.secondaryProgress)
        layerDrawable.setId(2, android.R.id.progress)
        return layerDrawable
    }

    private fun createBackgroundDrawable(): Drawable {
        val bgStar = resources.getDrawable(R.drawable.resize_star_n)
        val bmGroundStar = toBitmap(bgStar)

        if (starBitmap == null) {
            starBitmap = bmGroundStar
        }

        val bgShape = ShapeDrawable(drawableShape)
        val shader = BitmapShader(bmGroundStar, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP)

        bgShape.paint.shader = shader
        return bgShape
    }

    private fun createSecondaryProgressDrawable(): Drawable {
        val primaryStar = resources.getDrawable(R.drawable.resize_star_s_half)
        val bmPriStar = toBitmap(primaryStar)
        val priShape = ShapeDrawable(drawableShape)
        val shader = BitmapShader(bmPriStar, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP)
        priShape.paint.shader = shader
        return ClipDrawable(priShape, Gravity.LEFT, ClipDrawable.HORIZONTAL)
    }

    private fun createProgressDrawable(): Drawable {
        val primaryStar = resources.getDrawable(R.drawable.resize_star_s)
        val bmPriStar = toBitmap(primaryStar)
        val priShape = ShapeDrawable(drawableShape)
        val shader = BitmapShader(bmPriStar, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP)
        priShape.paint.shader = shader
        return ClipDrawable(priShape, Gravity.LEFT, ClipDrawable.HORIZONTAL)
    }

    val drawableShape: Shape
        get() {
            // Eight radii, x and y for each of the four corners, all 5; with no inset the shape is
            // a filled rounded rectangle. A new shape is made on each read.
            return RoundRectShape(floatArrayOf(5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f), null, null)
        }

    fun toBitmap(drawable: Drawable): Bitmap {

        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }

        // Other drawables are drawn into a new ARGB_8888 bitmap at their intrinsic size; a
        // drawable reporting no positive size, such as -1 for a plain color, gets 1px in that
        // dimension.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth.takeIf { it > 0 } ?: 1, drawable.intrinsicHeight.takeIf { it > 0 } ?: 1, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }
}
