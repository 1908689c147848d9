/*
 * Configures BillingCore for the one-month subscription: the subscription id and license key come
 * from string resources and the type is MONTH. The purchase tag is null, so BillingHandler never
 * reports a one-time purchase for this object.
 */
package com.dalrelio.coloringglittermermaids.billing.subscribe;

import android.content.Context;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.dalrelio.coloringglittermermaids.R;
import com.dalrelio.coloringglittermermaids.billing.BillingCore;

public class SubscribeMonth extends BillingCore{
    public SubscribeMonth(Context context) {
        super(context);
    }

    @Override
    protected BillingProcessor.IBillingHandler getListener() {
        return new BillingHandler();
    }

    @Override
    protected String getSubscribeTag() {
        // Read on every subscribe, update and callback, so the weak context must still be alive
        // whenever those run.
        return context.get().getString(R.string.SUBSCRIBE_NO_AD_1_MONTH_ID);
    }

    @Override
    protected SubscribeType getSubscribeType() {
        return SubscribeType.MONTH;
    }

    @Override
    protected String getLicenseKey() {
        return context.get().getString(R.string.license_key);
    }

    @Override
    protected String getPurchasesTag() {
        return null;
    }

}
