package com.lorsalin.notewidget.model.data;

/**
 * Values handed to the store with a purchase.
 */
public class BillingConfig {

    public static final String developerPayload = "";
}
