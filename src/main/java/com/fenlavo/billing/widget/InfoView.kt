package com.fenlavo.billing.widget

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout
import billing.Product

/**
 * Base of the offer views: inflates the layout, then checks the annual plan. A tapped product goes
 * to the callback.
 */
abstract class InfoView : LinearLayout {

    interface Callback {
        fun onItemSelected(item: Product)
    }

    var callback: Callback? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout()
        selectAnnualByDefault()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        inflateLayout()
        selectAnnualByDefault()
    }

    abstract fun inflateLayout()

    abstract fun selectAnnualByDefault()

    abstract fun setHeader(header: CharSequence)

    abstract fun setDetails(details: CharSequence)

    abstract fun setBody(body: CharSequence)

    abstract fun setFooter(footer: CharSequence)

    abstract fun setProducts(products: SparseArray<Product>)

    open fun bindProduct(view: View, product: Product) {
        callback?.onItemSelected(product)
    }
}
