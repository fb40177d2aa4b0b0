package paywall

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import billing.Product
import com.fenlavo.billing.widget.InfoView
import com.fenlavo.billing.widget.PurchaseView
import com.lorsalin.notewidget.R
import com.lorsalin.notewidget.tools.AppInitializer

/**
 * One offer page for each entry of paywall_headers, all showing the same products. The close
 * button of a page goes to the listener.
 */
class PaywallPagerAdapter(private val callback: InfoView.Callback, private val listener: Listener) : PagerAdapter() {

    interface Listener {
        fun onClose()
    }

    private var products = SparseArray<Product>()

    fun setProducts(products: SparseArray<Product>) {
        this.products = products
        notifyDataSetChanged()
    }

    override fun getCount() = AppInitializer.getAppContext().resources.getStringArray(R.array.paywall_headers).size

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    // Pages are made anew on a data change, so every page shows the products last set.
    override fun getItemPosition(obj: Any) = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LayoutInflater.from(container.context).inflate(R.layout.paywall_page, container, false)
        val purchaseView: PurchaseView = page.findViewById(R.id.paywall_purchase_view)
        val res = container.resources
        purchaseView.callback = callback
        purchaseView.setHeader(res.getStringArray(R.array.paywall_headers)[position])
        purchaseView.setDetails("")
        purchaseView.setBody(res.getStringArray(R.array.paywall_bodies)[position])
        purchaseView.setFooter("")
        purchaseView.setProducts(products)
        page.findViewById<View>(R.id.paywall_close).setOnClickListener { listener.onClose() }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
