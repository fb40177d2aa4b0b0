/*
 * Shows the purchase paywall: a ViewPager of products with a scrolling dot indicator, plus a line
 * with privacy and terms links. The start method opens it with a page index in the "a_v_p" extra,
 * and that page is shown first. In onCreate a BillingViewModel is obtained and added as a
 * lifecycle observer. Its LiveData streams feed the handler objects. Choosing a product in the
 * adapter calls buy on the view model. onResponse reloads billing data for notification responses
 * and requests an ALL_LISTS update from MyProvider.
 */
package com.lorsalin.notewidget.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import billing.Product
import com.lorsalin.notewidget.MyProvider
import com.lorsalin.notewidget.R
import com.lorsalin.notewidget.model.data.NSettings
import com.lorsalin.notewidget.tools.AppInitializer
import com.fenlavo.billing.widget.InfoView
import com.fenlavo.common.view.viewmodel.BillingViewModel
import com.fenlavo.view.activity2.ActivityHelper
import com.sdk.privacypolicy.util.ViewHelper
import events.BillingResponses
import paywall.PaywallPagerAdapter
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import ru.tinkoff.scrollingpagerindicator.ViewPagerAttacher

class NotesPayWallActivity : BaseActivity(), InfoView.Callback, PaywallPagerAdapter.Listener {

    /**
     * The page shown first. onCreate replaces it with the "a_v_p" extra, or DEFAULT_PAGE (3) when
     * the extra is absent.
     */
    private var startPage: Int = DEFAULT_PAGE

    /**
     * The activity implements PaywallPagerAdapter.Listener, so product choices arrive in
     * onItemSelected.
     */
    val pagerAdapter = PaywallPagerAdapter(this, this)

    private lateinit var viewPager: ViewPager
    private lateinit var pageIndicator: ScrollingPagerIndicator
    private lateinit var termsTextView: TextView

    /**
     * Stays null until onCreate runs. The non-null assertions in this class rely on that order.
     */
    private var billingViewModel: BillingViewModel? = null

    override fun onItemSelected(item: Product) {
        // Throws if it is called before onCreate has set billingViewModel.
        billingViewModel!!.buy(item, this)
    }

    fun onResponse(response: BillingResponses.Response) {
        // Billing data reloads only for NOTIFICATION responses, and only while the activity is
        // available. The MyProvider update below runs for every response.
        if (response.type == BillingResponses.Type.NOTIFICATION) {
            if (ActivityHelper.isAvailable(this)) {
                billingViewModel?.loadData()
            }
        }

        MyProvider.requestUpdate(MyProvider.UpdateType.ALL_LISTS, -1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClose() {
        finish()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.activity_paywall)

        findViewById<View>(R.id.paywall_root_layout).setBackgroundColor(backgroundColor)

        viewPager = findViewById(R.id.paywall_viewpager)
        pageIndicator = findViewById(R.id.paywall_purchases_indicator)
        termsTextView = findViewById(R.id.paywall_terms_textview)

        // The m_size dimension, truncated to whole pixels. It is used for the page margin and for
        // the left, top and right padding.
        val _16dp = AppInitializer.getAppContext().resources.getDimension(R.dimen.m_size).toInt()

        // With clipToPadding off, pages are still drawn in the padded area, so neighbouring pages
        // show at the edges.
        viewPager.clipToPadding = false
        viewPager.pageMargin = _16dp
        viewPager.adapter = pagerAdapter

        viewPager.setPadding(_16dp, _16dp, _16dp, 0)
        pageIndicator.attachToPager(viewPager, ViewPagerAttacher())
        viewPager.addOnPageChangeListener(PaywallPageListener(this))

        pageIndicator.setDotColor(dimmedColor)
        pageIndicator.setSelectedDotColor(accentColor)
        termsTextView.setTextColor(accentColor)

        // This key must match the one that start writes.
        startPage = intent.getIntExtra("a_v_p", DEFAULT_PAGE)
        viewPager.currentItem = startPage

        // Scoped to this activity, so the same instance comes back after a configuration change.
        // Adding it as a lifecycle observer lets it react to this activity's lifecycle events.
        billingViewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        lifecycle.addObserver(billingViewModel!!)

        billingViewModel!!.skuDetailsLive.observe(this, Observer(SkuHandler(this)))
        billingViewModel!!.errorLive.observe(this, Observer(ErrorHandler(this)))
        billingViewModel!!.toastMessage.observe(this, Observer(ToastHandler(this)))
        billingViewModel!!.loadingState.observe(this, Observer(ValueHandler(this)))

        val t = resources
        val pp = t.getString(R.string.notes_pp_value)
        val tos = t.getString(R.string.notes_tos_value)

        val privacy: String? = NSettings.getInstance().privacyPolicy
        val terms: String? = NSettings.getInstance().privacyPolicy

        // Each link is built only when its URL is non-empty. Its label comes from the string
        // resources.
        val privacyHyperlink: String? = if (privacy.isNullOrEmpty()) null
        else "<a href=\"$privacy\">$pp</a>"

        val termsHyperlink: String? = if (terms.isNullOrEmpty()) null
        else "<a href=\"$terms\">$tos</a>"

        // Both links missing gives null, and one present gives that link alone. When both are
        // present, they are joined by a bullet padded with non-breaking spaces.
        val d = privacyHyperlink.isNullOrEmpty()
        val result: String?

        result = if (d && termsHyperlink.isNullOrEmpty()) null
        else if (termsHyperlink.isNullOrEmpty()) privacyHyperlink
        else if (privacyHyperlink.isNullOrEmpty()) termsHyperlink
        else "$privacyHyperlink&nbsp;&nbsp; • &nbsp;&nbsp;$termsHyperlink"

        // The line is hidden when there are no links. Otherwise LinkMovementMethod makes the
        // anchors tappable.
        if (TextUtils.isEmpty(result)) {
            termsTextView.visibility = View.GONE
        } else {
            termsTextView.visibility = View.VISIBLE
            termsTextView.movementMethod = LinkMovementMethod.getInstance()
            ViewHelper.setHtmlText(termsTextView, result)
        }

    }

    companion object {

        /**
         * Starts from the application context, so FLAG_ACTIVITY_NEW_TASK is set. SINGLE_TOP reuses
         * the instance already on top instead of stacking another.
         */
        fun start(page: Int) {
            val intent = Intent(AppInitializer.getAppContext(), NotesPayWallActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("a_v_p", page)

            AppInitializer.getAppContext().startActivity(intent)
        }

        private const val DEFAULT_PAGE = 3

    }

}
