// Stand-in for the Play Store's in-app billing service, which can't be had here: its purchase
// screen answers unpaid, unless a test has marked the SKU paid.
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** In-app purchases. */
public class InAppBilling {

    static final String EXTRA_SKU = "sku";

    private static final Set<String> PAID = Collections.synchronizedSet(new HashSet<String>());

    /** The store's purchase screen for this SKU; start it for a result (RESULT_OK when paid). */
    public static Intent getBuyIntent(Context context, String sku) {
        return new Intent(context, PurchaseActivity.class).putExtra(EXTRA_SKU, sku);
    }

    static boolean isPaid(String sku) {
        return PAID.contains(sku);
    }

    /** Marks a SKU paid. Only tests call this. */
    public static void setPaid(String sku) {
        PAID.add(sku);
    }

    /** Forgets every paid SKU. Only tests call this. */
    public static void reset() {
        PAID.clear();
    }
}
