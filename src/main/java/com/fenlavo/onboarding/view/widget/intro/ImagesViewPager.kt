/*
 * A square image pager that shows a list of drawables and can size its height to its tallest page.
 * The init block fixes width and height to the screen width, attaches the adapter and forces a
 * first measure. setDrawables later replaces the adapter's items and notifies it so the pages are
 * rebuilt.
 */
package com.fenlavo.onboarding.view.widget.intro

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import bg.DrawableItem
import fg.DrawablesAdapter
import rg.SmoothViewPager

class ImagesViewPager(context: Context, attrs: AttributeSet?) : SmoothViewPager(context, attrs) {

    companion object {
        const val INITIAL_POSITION = 0
    }

    private val adapter = DrawablesAdapter()

    init {
        // Initially we set width to screen width and invalidate pager
        val screenWidth = context.resources.displayMetrics.widthPixels
        layoutParams = ViewGroup.LayoutParams(screenWidth, screenWidth)

        invalidate()
        setAdapter(adapter)
        measure(
            MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        smoothScrollSpeed = 500
    }

    /**
     * When the height is not fixed, uses the height of the tallest child.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var lHeightMeasureSpec = heightMeasureSpec
        val mode = MeasureSpec.getMode(lHeightMeasureSpec)

        // For AT_MOST or UNSPECIFIED, each child is measured with unbounded height and the largest
        // result is forced as EXACTLY; pages of 300 and 420 px give 420, and no children give 0.
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            // This first pass populates the pages so they exist before they are measured.
            super.onMeasure(widthMeasureSpec, lHeightMeasureSpec)
            var height = 0
            val count = childCount
            for (i in 0 until count) {
                val child = getChildAt(i)
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                val measuredHeight = child.measuredHeight
                if (measuredHeight > height) height = measuredHeight
            }
            lHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, lHeightMeasureSpec)
    }

    fun setDrawables(drawables: List<DrawableItem>) = adapter.run {
        this.setDrawables(drawables)
        notifyDataSetChanged()
    }
}
