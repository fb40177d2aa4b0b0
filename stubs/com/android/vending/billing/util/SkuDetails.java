// Stand-in for the old in-app billing helper: an item offered by the store. The stand-in store
// offers none.
package com.android.vending.billing.util;

public class SkuDetails {
}
