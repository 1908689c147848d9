/*
 * Subscription kinds that billing reports to BillingListener; MONTH is the only one.
 */
package com.dalrelio.coloringglittermermaids.billing.subscribe;

public enum SubscribeType {
    MONTH
}
