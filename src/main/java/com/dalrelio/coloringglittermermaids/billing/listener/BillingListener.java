package com.dalrelio.coloringglittermermaids.billing.listener;

import com.dalrelio.coloringglittermermaids.billing.subscribe.SubscribeType;

/**
 * What BillingCore reports to the screen that owns the billing clients.
 */
public interface BillingListener {
    void onSubscribedInitialized(boolean connect, SubscribeType subscribeType, String trialPeriod);

    void onSubscribedCallback(SubscribeType subscribeType);

    void onPurchasesInitialized();

    void onPurchasesCallback();
}
