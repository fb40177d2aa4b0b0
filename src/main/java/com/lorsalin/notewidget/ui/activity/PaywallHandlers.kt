package com.lorsalin.notewidget.ui.activity

import android.util.SparseArray
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import billing.Product

// The paywall's observers of BillingViewModel: products fill the pages, a loading state shows the
// progress until products or an error arrive; null values are the cleared states.

class PaywallPageListener(activity: NotesPayWallActivity) : ViewPager.SimpleOnPageChangeListener()

class SkuHandler(private val activity: NotesPayWallActivity) : (SparseArray<Product>?) -> Unit {
    override fun invoke(value: SparseArray<Product>?) {
        if (value != null) {
            activity.hideProgress()
            activity.pagerAdapter.setProducts(value)
        }
    }
}

class ErrorHandler(private val activity: NotesPayWallActivity) : (Throwable?) -> Unit {
    override fun invoke(value: Throwable?) {
        if (value != null) {
            activity.hideProgress()
            activity.showError(value)
        }
    }
}

class ToastHandler(private val activity: NotesPayWallActivity) : (String?) -> Unit {
    override fun invoke(value: String?) {
        if (!value.isNullOrEmpty()) Toast.makeText(activity, value, Toast.LENGTH_SHORT).show()
    }
}

class ValueHandler(private val activity: NotesPayWallActivity) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        if (value == true) activity.showProgress("") else activity.hideProgress()
    }
}
