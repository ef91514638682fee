// Stand-in for the Play Store's purchase screen, which can't be had here: it answers at once,
// RESULT_OK for a SKU a test has marked paid and RESULT_CANCELED (unpaid) for any other.
package com.android.vending.billing;

import android.app.Activity;
import android.os.Bundle;

/** The purchase screen; it closes as soon as it has answered. */
public class PurchaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(InAppBilling.isPaid(getIntent().getStringExtra(InAppBilling.EXTRA_SKU)) ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
