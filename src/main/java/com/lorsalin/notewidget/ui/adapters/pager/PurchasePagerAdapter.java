/*
 * Shows one PurchaseCardView page per purchase item. The list is built once, when the adapter is
 * constructed. A card whose item has a product id posts that item on the default EventBus when
 * clicked. A card without one only plays a pulse animation.
 */
package com.lorsalin.notewidget.ui.adapters.pager;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorsalin.notewidget.model.data.PurchaseItem;
import com.lorsalin.notewidget.tools.AnimationHelper;
import com.lorsalin.notewidget.ui.views.PurchaseCardView;

import java.util.List;

public class PurchasePagerAdapter extends androidx.viewpager.widget.PagerAdapter {
   private List<PurchaseItem> purchases;

   public PurchasePagerAdapter() {
      super();
      purchases = PurchaseItem.buildPurchaseItems();
   }

   /**
    * Each page object is the card View itself, so identity comparison is enough.
    */
   public boolean isViewFromObject(View container, Object obj) {
      return container == obj;
   }

   @Override
   public int getCount() {
      return purchases.size();
   }

   /**
    * The card is filled from the item's name, description and price, then attached to the
    * container before it is returned, as the PagerAdapter contract requires.
    */
   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      final PurchaseItem purchase = purchases.get(position);
      PurchaseCardView view = new PurchaseCardView(container.getContext());
      view.setTitle(purchase.name);
      view.setDetails(purchase.description);
      view.setButtonText(purchase.price);
      view.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // An empty or null productId means there is nothing to buy, so the click only plays
            // the pulse animation as feedback.
            if (TextUtils.isEmpty(purchase.productId)) {
               AnimationHelper.pulseScale(v);
            } else {
               // The PurchaseItem itself is the event, so subscribers must accept that type.
               org.greenrobot.eventbus.EventBus.getDefault().post(purchase);
            }
         }
      });
      container.addView(view);
      return view;
   }

   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
      // Undoes the addView() from instantiateItem().
      container.removeView((View) object);
   }
}
