/*
 * Shows a text label beside a multi-state checkbox and turns clicks on the row into state changes.
 * The checkbox is disabled and not clickable, so clicks reach this layout, whose onClick advances
 * the state list, updates the checkbox and reports checkbox.currentState to any set listener.
 * selectNextUnchecked updates the checkbox without notifying the listener.
 */
package com.fenlavo.view.widget.infinite

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorsalin.notewidget.R
import sg.CheckState

open class InfiniteCheckedLabel(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs, 0), View.OnClickListener {

    val textView: TextView
    val checkBox: InfiniteCheckBox
    private var listener: OnCheckedChangeListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.sdk_infinite_checked_label, this)
        checkBox = findViewById(R.id.icb_checkbox)
        textView = findViewById(R.id.icb_title_text_view)
        checkBox.isEnabled = false
        checkBox.isClickable = false
        setOnClickListener(this)
        isClickable = true
    }

    fun setColors(primary: Int, secondary: Int, border: Int) {
        checkBox.run {
            primaryColor = primary
            secondaryColor = secondary
            borderColor = border
            fillPaint.color = primary
            borderPaint.color = border
            // The ring uses the primary color at alpha 75 of 255, so it draws translucent.
            ringPaint.apply {
                color = primary
                alpha = 75
            }
            invalidate()
        }
    }

    fun selectNextUnchecked() = checkBox.states.run {
        // Only the first item with state 0 is chosen, and the old index is kept in previous; if
        // none matches, index stays and the current state is reapplied.
        for ((i, state) in items.withIndex()) {
            if (state.state == 0) {
                previous = index
                index = i
                if (index >= items.size) index = 0
                if (index < 0) index = items.size
                break
            }
        }
        checkBox.updateState(current(), false)
    }

    override fun onClick(v: View?) = checkBox.states.run {
        advance(true)
        checkBox.updateState(current(), true)
        listener?.onCheckedChanged(this@InfiniteCheckedLabel, checkBox.currentState)
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }

    interface OnCheckedChangeListener {

        fun onCheckedChanged(label: InfiniteCheckedLabel, state: CheckState)
    }
}
