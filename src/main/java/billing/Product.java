package billing;

/**
 * A store product as the paywall shows it. purchased is set only from the store's own purchases.
 */
public class Product {

    public int type;
    public String sku;
    public boolean purchased;
    public String price;
    public String title;
    public String description;
    public String discount;
}
