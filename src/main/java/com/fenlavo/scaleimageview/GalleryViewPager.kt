/*
 * A ViewPager that lets a ScrollableView child keep horizontal drags while it can still scroll
 * against dx; any other view gets the default ViewPager check.
 */
package com.fenlavo.scaleimageview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import hg.ScrollableView

class GalleryViewPager(context: Context?, attrs: AttributeSet?) : ViewPager(context!!, attrs) {

    @SuppressLint("NewApi")
    override fun canScroll(v: View, checkV: Boolean, dx: Int, x: Int, y: Int) = when (v) {
        is ScrollableView -> v.canScrollHorizontally(-dx)
        else -> super.canScroll(v, checkV, dx, x, y)
    }
}
