/*
 * Displays a purchase screen with header, details, body and footer text, three purchase buttons
 * and a shared discount badge. inflateLayout inflates the layout into this view. bindViews then
 * looks up the children and may reorder the monthly button. The text setters and setProducts fill
 * those views, so they must run after inflation. setProducts routes each product by its type code
 * to one button through bindButton, which hides empty products, wires clicks and shows or hides
 * the animated discount badge.
 */
package com.fenlavo.billing.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorsalin.notewidget.R

import billing.Product

import config.Helper

import com.sdk.privacypolicy.util.ViewHelper

open class PurchaseView : InfoView {

    lateinit var headerTextView: TextView
    lateinit var detailsTextView: TextView
    lateinit var bodyTextView: TextView
    lateinit var footerTextView: TextView
    lateinit var recyclerView: RecyclerView

    lateinit var oneTimePurchaseButton: PurchaseButton
    lateinit var monthlyPurchaseButton: PurchaseButton
    lateinit var annualPurchaseButton: PurchaseButton
    lateinit var discountTextView: TextView

    /**
     * Keeps the last discount animation so that a new one is built only when none is running; it
     * stays null until a discounted product is bound.
     */
    var animatorSet: AnimatorSet? = null

    override fun selectAnnualByDefault() {
        // -1 is the ARGB int for opaque white, so the checked annual button gets white text while
        // the other two are unchecked below.
        annualPurchaseButton.let {
            it.setTextColor(-1)
            it.setChecked(true)
        }

        monthlyPurchaseButton.setChecked(false)
        oneTimePurchaseButton.setChecked(false)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun inflateLayout() {
        orientation = VERTICAL
        val convertView = View.inflate(context, R.layout.purchase_view, this)
        bindViews(convertView)
    }

    // Moves the monthly button one position up when enabled
    fun moveMonthlyButton() {
        if (Helper.instance.showMonthlyFirst()) {
            // Any failure during the move is swallowed by runCatching, for example when the
            // monthly button is not a direct child and indexOfChild returns -1.
            runCatching {
                val position = indexOfChild(monthlyPurchaseButton)
                this.removeViewAt(position)
                this.addView(monthlyPurchaseButton, position - 1)
            }
        }
    }

    fun bindButton(button: PurchaseButton, product: Product) {
        // A product counts as empty only when its price, title and description are all empty; its
        // button is then hidden and is not bound.
        if (TextUtils.isEmpty(product.price) && TextUtils.isEmpty(product.title) && TextUtils.isEmpty(product.description)) {
            button.visibility = View.GONE
        } else {
            button.visibility = View.VISIBLE
            button.product = product

            // The click calls the superclass bindProduct directly rather than going through this
            // class's final override.
            button.setOnClickListener { view ->
                super.bindProduct(view, product)
            }

            // discountTextView is one badge shared by all three buttons, so the product bound last
            // decides whether it shows; a purchased or undiscounted product hides it.
            if (!TextUtils.isEmpty(product.discount) && !product.purchased) {
                // Let the discount animation draw outside of its parents
                var parentView: View = discountTextView
                // Walks from the badge up through each ViewGroup ancestor to the root and turns
                // off child and padding clipping, so the enlarged, rotated badge is not cut off.
                while (parentView.parent != null && parentView.parent is ViewGroup) {
                    parentView = parentView.parent as ViewGroup
                    parentView.clipChildren = false
                    (parentView as ViewGroup).clipToPadding = false
                }

                discountTextView.visibility = View.VISIBLE
                discountTextView.text = product.discount

                // A new animation starts only when none exists or the previous one has stopped, so
                // binding several discounted products in a row does not stack animations.
                if (animatorSet == null || !(animatorSet?.isRunning ?: false)) {
                    val animators = ArrayList<Animator>()
                    animators.add(ObjectAnimator.ofFloat(discountTextView, "scaleX", 1.0f, 1.25f, 1.0f))
                    animators.add(ObjectAnimator.ofFloat(discountTextView, "scaleY", 1.0f, 1.25f, 1.0f))
                    // Scale goes from 1 to 1.25 and back while rotation swings between -7 and 7
                    // degrees and returns to 0. All three run together for 1500 ms after a 300 ms
                    // delay.
                    animators.add(ObjectAnimator.ofFloat(discountTextView, "rotation", 0.0f, -7f, 7f, -7f, 7f, -7f, 0.0f))

                    animatorSet = AnimatorSet()
                    animatorSet?.playTogether(animators)
                    animatorSet?.interpolator = AccelerateDecelerateInterpolator()
                    animatorSet?.duration = 1500
                    animatorSet?.startDelay = 300
                    animatorSet?.start()
                }
            } else {
                discountTextView.visibility = View.GONE
            }
        }
    }

    /**
     * Must run after the layout is inflated, because it assigns the view fields the setters use,
     * and moveMonthlyButton needs the monthly button already found.
     */
    open fun bindViews(convertView: View) {
        headerTextView = convertView.findViewById(R.id.app_version_header)
        detailsTextView = convertView.findViewById(R.id.app_version_details)
        bodyTextView = convertView.findViewById(R.id.app_version_body)
        footerTextView = convertView.findViewById(R.id.app_version_footer)

        discountTextView = convertView.findViewById(R.id.discount_purchase)
        oneTimePurchaseButton = convertView.findViewById(R.id.one_time_purchase)
        monthlyPurchaseButton = convertView.findViewById(R.id.monthly_purchase)
        annualPurchaseButton = convertView.findViewById(R.id.annual_purchase)

        moveMonthlyButton()
    }

    override fun setBody(body: CharSequence) {
        if (TextUtils.isEmpty(body)) {
            bodyTextView.visibility = View.GONE
        } else {
            bodyTextView.visibility = View.VISIBLE
            bodyTextView.text = body
        }
    }

    override fun setDetails(details: CharSequence) {
        if (TextUtils.isEmpty(details)) {
            detailsTextView.visibility = View.GONE
        } else {
            detailsTextView.visibility = View.VISIBLE
            detailsTextView.text = details
        }
    }

    override fun setFooter(footer: CharSequence) {
        if (TextUtils.isEmpty(footer)) {
            footerTextView.visibility = View.GONE
        } else {
            footerTextView.visibility = View.VISIBLE
            // LinkMovementMethod makes links in the footer text respond to taps; the footer is
            // handed to ViewHelper as a plain String.
            footerTextView.movementMethod = LinkMovementMethod.getInstance()
            ViewHelper.setHtmlText(footerTextView, footer.toString())
        }
    }

    override fun setHeader(header: CharSequence) {
        if (TextUtils.isEmpty(header)) {
            headerTextView.visibility = View.GONE
        } else {
            headerTextView.visibility = View.VISIBLE
            headerTextView.text = header
        }
    }

    override fun setProducts(products: SparseArray<Product>) {
        // size is the last index, so an empty array gives the range 0..-1 and the loop body never
        // runs.
        val size = products.size() - 1
        for (i in 0..size) {
            val product = products.valueAt(i)

            // Type codes other than 3, 7 and 6 are ignored; if two products share a code, both
            // bind the same button and the later one wins.
            when (product.type) {
                3 -> bindButton(monthlyPurchaseButton, product)
                7 -> bindButton(oneTimePurchaseButton, product)
                6 -> bindButton(annualPurchaseButton, product)
            }
        }
    }

    final override fun bindProduct(view: View, product: Product) {
        throw NullPointerException()
    }


}
