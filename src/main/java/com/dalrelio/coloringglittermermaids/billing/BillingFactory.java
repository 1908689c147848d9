/*
 * Static helpers that each create a new billing object: a monthly subscription or the no-ads
 * one-time purchase, which still needs init before use.
 */
package com.dalrelio.coloringglittermermaids.billing;

import android.content.Context;

import com.dalrelio.coloringglittermermaids.billing.purchases.NoAdsPurchases;
import com.dalrelio.coloringglittermermaids.billing.subscribe.SubscribeMonth;

public class BillingFactory {

    public static BillingCore getSubscribe(Context context){
        return new SubscribeMonth(context);
    }

    public static BillingCore getPurchases(Context context){
        return new NoAdsPurchases(context);
    }
}
