/*
 * Configures BillingCore for the single no-ads one-time purchase, reading the license key and
 * product id from string resources. Subscription tag and type are null, so BillingHandler matches
 * only the purchase tag and never reports a subscription.
 */
package com.dalrelio.coloringglittermermaids.billing.purchases;

import android.content.Context;

import com.dalrelio.coloringglittermermaids.R;
import com.dalrelio.coloringglittermermaids.billing.BillingCore;
import com.dalrelio.coloringglittermermaids.billing.subscribe.SubscribeType;

public class NoAdsPurchases extends BillingCore {
    public NoAdsPurchases(Context context) {
        super(context);
    }

    @Override
    protected BillingCore.BillingHandler getListener() {
        return new BillingHandler();
    }

    @Override
    protected String getSubscribeTag() {
        return null;
    }

    @Override
    protected SubscribeType getSubscribeType() {
        return null;
    }

    @Override
    protected String getLicenseKey() {
        // getLicenseKey is called from init, so the weakly held context must still be alive at
        // that point.
        return context.get().getString(R.string.license_key);
    }

    @Override
    protected String getPurchasesTag() {
        return context.get().getString(R.string.PURCHASE_NO_AD);
    }

}
