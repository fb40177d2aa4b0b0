/*
 * Displays the repository's current campaign as a card, or hides itself when the app module's
 * campaign repository reports none available. init inflates the layout, binds the title, details
 * and image, and makes this view the click handler for the card, the image and both buttons.
 * Accepting stores the repository version in preferences with the "campaign_dialog_version"
 * string, sends a promo click event and opens the campaign link. Cancelling stores only the
 * version. Both then dismiss the attached listener.
 */
package com.fenlavo.common.view.widget

import af.Campaign
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import bf.Links
import cf.PayWallEvents
import com.bumptech.glide.Glide
import com.lorsalin.notewidget.R
import ff.CampaignDialog
import jf.ImageLoadListener
import rf.Registry
import rf.TextBinder
import we.ModuleHolder
import xe.AppModule

class CampaignCard(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs, 0), View.OnClickListener {

    interface CardListener

    val titleView: TextView
    val detailsView: TextView
    val imageView: ImageView
    val cancelButton: Button
    val okButton: Button
    private var listener: CardListener? = null

    /**
     * Stays null when no campaign is available, and onClick then returns without doing anything.
     */
    var campaign: Campaign? = null

    init {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.sdk_promo_card_view, this, true)

        titleView = view.findViewById(R.id.promo_title_text_view)
        detailsView = view.findViewById(R.id.promo_details_text_view)
        imageView = view.findViewById(R.id.promo_image_view)
        cancelButton = view.findViewById(R.id.promo_cancel_button)
        okButton = view.findViewById(R.id.promo_ok_button)

        if (ModuleHolder.get(AppModule::class.java).campaigns().repository().isAvailable()) {
            campaign = ModuleHolder.get(AppModule::class.java).campaigns().repository().currentCampaign()
            setVisibility(View.VISIBLE)
            campaign?.let {
                TextBinder.bind(titleView, it.title)
                TextBinder.bind(detailsView, it.details)
                Glide.with(getContext())
                    .load(it.imageUrl)
                    .listener(ImageLoadListener(this))
                    .into(imageView)
            }
            setOnClickListener(this)
            imageView.setOnClickListener(this)
            okButton.setOnClickListener(this)
            cancelButton.setOnClickListener(this)
        } else {
            // The card gets no click listeners in this branch, so it never reacts to taps.
            setVisibility(View.GONE)
        }
    }

    override fun onClick(view: View) {
        val campaign = campaign ?: return
        val id = view.id
        // The card's own taps are caught by its type rather than an id, so a tap anywhere on the
        // card counts as accepting.
        if (id == R.id.promo_ok_button || id == R.id.promo_image_view || view is CampaignCard) {
            val appModule = ModuleHolder.get(AppModule::class.java)
            val repo = appModule.campaigns().repository()
            Registry.get().prefs.put(repo.version, "campaign_dialog_version")
            ModuleHolder.get(AppModule::class.java).analytics().send(PayWallEvents.Click("promo", campaign.type))
            Links.open(campaign.link)
            // The listener is cast to CampaignDialog, so setListener must be given a
            // CampaignDialog or this cast throws.
            listener?.let { (it as CampaignDialog).dismiss() }
        } else if (id == R.id.promo_cancel_button) {
            val appModule = ModuleHolder.get(AppModule::class.java)
            val repo = appModule.campaigns().repository()
            Registry.get().prefs.put(repo.version, "campaign_dialog_version")
            listener?.let { (it as CampaignDialog).dismiss() }
        }
    }

    fun setListener(listener: CardListener?) {
        this.listener = listener
    }

    companion object {
        const val defaultFlags = 0
    }
}
