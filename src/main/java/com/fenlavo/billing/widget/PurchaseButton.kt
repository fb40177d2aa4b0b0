/*
 * A purchase button view that inflates a layout holding title, details, price and divider text
 * views, and fills them from product data. init assigns the lateinit fields, so setProduct and
 * setTextColor must only run after it. setProduct(ProductDetails) shows the texts, picks a price
 * text size from the number of price lines and applies the product gradient.
 * setProduct(ProductInfo) instead clears all texts, restores the medium price size and removes the
 * gradient.
 */
package com.fenlavo.billing.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.lorsalin.notewidget.R
import java.util.regex.Pattern
import re.ProductInfo
import tg.BaseButton
import tg.GradientElements
import ue.ProductDetails

open class PurchaseButton(context: Context, attrs: AttributeSet?) : BaseButton(context, attrs, 0) {
    lateinit var titleTextView: TextView
    lateinit var detailsTextView: TextView
    lateinit var priceTextView: TextView
    lateinit var dividerTextView: TextView

    final override fun init(context: Context) {
        val view = View.inflate(context, R.layout.sdk_purchase_button, this)
        titleTextView = view.findViewById(R.id.purchase_title)
        detailsTextView = view.findViewById(R.id.purchase_details)
        priceTextView = view.findViewById(R.id.purchase_price)
        dividerTextView = view.findViewById(R.id.purchase_price_divider)
    }

    /**
     * A null text color leaves the current colors unchanged.
     */
    override fun setGradientElements(gradient: GradientElements) {
        val textColor = gradient.textColor()
        if (textColor != null) {
            setTextColor(textColor)
        }
    }

    /**
     * The ProductInfo argument is not read; this only resets the button to its empty state.
     */
    fun setProduct(product: ProductInfo) {
        titleTextView.text = null
        detailsTextView.text = null
        val priceTextSize = resources.getDimension(R.dimen.purchase_medium_text_size)
        priceTextView.text = null
        // Restoring the medium size undoes a small size left by a previous multi-line price.
        priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceTextSize)
        setGradient(null)
    }

    override fun setProduct(product: ProductDetails) {
        titleTextView.text = product.title
        detailsTextView.text = product.description
        val price = product.price
        // Multi-line prices use the smaller text size
        val lines = price?.let { Pattern.compile("^(.*)$", Pattern.MULTILINE).split(it) }
        val numLines = lines?.size ?: 0
        val priceTextSize =
                if (price != null && numLines > 0) {
                    resources.getDimension(R.dimen.purchase_price_small_size)
                } else {
                    resources.getDimension(R.dimen.purchase_medium_text_size)
                }
        priceTextView.text = price
        priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceTextSize)
        // Passing the product's gradient, which may be null, replaces whatever gradient was set
        // before.
        setGradient(product.gradient)
    }

    /**
     * Also colors the divider, which setProduct never changes otherwise.
     */
    fun setTextColor(color: Int) {
        titleTextView.setTextColor(color)
        detailsTextView.setTextColor(color)
        priceTextView.setTextColor(color)
        dividerTextView.setTextColor(color)
    }
}
