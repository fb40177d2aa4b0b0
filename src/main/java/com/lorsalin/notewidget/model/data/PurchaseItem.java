package com.lorsalin.notewidget.model.data;

import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.tools.drawing.TextHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A card of the purchase pager on the info screen; a tap posts it and InfoActivity buys productId.
 */
public class PurchaseItem {

    public String productId;
    public String name;
    public String description;
    public String price;

    public PurchaseItem(String productId, String name, String description, String price) {
        this.productId = productId;
        this.name = name;
        this.description = description;
        this.price = price;
    }

    public static List<PurchaseItem> buildPurchaseItems() {
        List<PurchaseItem> items = new ArrayList<>();
        items.add(new PurchaseItem("base_version", TextHelper.getString(R.string.purchase_basic_title),
                TextHelper.getString(R.string.purchase_basic_details), TextHelper.getString(R.string.purchase_buy)));
        items.add(new PurchaseItem("donate_3", TextHelper.getString(R.string.buy_premium_version),
                TextHelper.getString(R.string.purchase_premium_details), TextHelper.getString(R.string.purchase_buy)));
        return items;
    }
}
