package tg

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import billing.Product
import ue.ProductDetails

/**
 * A checkable offer button: init inflates its content, a product is shown through its details.
 */
abstract class BaseButton(context: Context, attrs: AttributeSet?, defStyle: Int) : FrameLayout(context, attrs, defStyle) {

    var product: Product? = null
        set(value) {
            field = value
            if (value != null) setProduct(ProductDetails(value.title, value.description, value.price, null))
        }

    init {
        init(context)
    }

    abstract fun init(context: Context)

    abstract fun setProduct(product: ProductDetails)

    open fun setGradientElements(gradient: GradientElements) {
    }

    fun setGradient(gradient: GradientElements?) {
        if (gradient != null) setGradientElements(gradient)
    }

    fun setChecked(checked: Boolean) {
        isSelected = checked
    }
}
