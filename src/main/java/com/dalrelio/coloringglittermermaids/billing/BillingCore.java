/*
 * Wraps one anjlab BillingProcessor for a single subscription or one-time product, with subclasses
 * supplying the product tags, subscription type, license key and the handler that receives billing
 * events. A caller constructs a subclass, calls init with a BillingListener, starts subscribe or
 * purchase, forwards activity results through handelResult, and calls release when finished.
 * Library callbacks go to the inner BillingHandler, which compares product ids against the tags
 * and forwards matches to the stored BillingListener. The Context is held weakly and read again
 * each time a subclass needs a resource string.
 */
package com.dalrelio.coloringglittermermaids.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.dalrelio.coloringglittermermaids.billing.listener.BillingListener;
import com.dalrelio.coloringglittermermaids.billing.subscribe.SubscribeType;

import java.lang.ref.WeakReference;

public abstract class BillingCore {

    /**
     * Weak so this object does not keep an Activity alive; get() returns null once the context has
     * been collected, and subclasses call get() when reading their strings.
     */
    protected WeakReference<Context> context;

    private BillingProcessor bp;
    private BillingListener billingListener;

    public BillingCore(Context context) {
        this.context = new WeakReference<>(context);
    }

    public void init(BillingListener billingListener) {
        this.billingListener = billingListener;
        // The listener is stored before the processor is built so the handler's callbacks can
        // already see it; init must come first, because updateSubscribe and handelResult use bp
        // without a null check.
        bp = new BillingProcessor(context.get(), getLicenseKey(), getListener());
    }

    public void release() {
        if (bp != null) {
            bp.release();
        }
    }

    public void subscribe(Activity activity) {
        if (bp != null) {
            bp.subscribe(activity, getSubscribeTag());
        }
    }

    public void purchase(Activity activity) {
        if (bp != null) {
            bp.purchase(activity, getPurchasesTag());
        }
    }

    public void updateSubscribe(Activity activity, String skuId) {
        // The update flow starts only when the library reports support for it; otherwise the call
        // does nothing.
        if (bp.isSubscriptionUpdateSupported()) {
            bp.updateSubscription(activity, skuId, getSubscribeTag());
        }
    }

    /**
     * Passes on the boolean from handleActivityResult, so the caller's onActivityResult can tell
     * whether the billing flow used the result.
     */
    public boolean handelResult(int requestCode, int resultCode, Intent data) {
        return bp.handleActivityResult(requestCode, resultCode, data);
    }

    protected abstract BillingProcessor.IBillingHandler getListener();

    protected abstract String getSubscribeTag();

    protected abstract SubscribeType getSubscribeType();

    protected abstract String getLicenseKey();

    protected abstract String getPurchasesTag();

    /**
     * Non-static inner class, so it reads bp, billingListener and the subclass tags of the
     * BillingCore that created it; subclasses return a new one from getListener.
     */
    public class BillingHandler implements BillingProcessor.IBillingHandler {
        @Override
        public void onProductPurchased(String productId, TransactionDetails details) {
            // A subclass may return null for a tag, and productId.equals(null) is false, so an
            // object without a subscription tag never reports a subscription here.
            if(productId.equals(getSubscribeTag()) && billingListener != null){
                billingListener.onSubscribedCallback(getSubscribeType());
            }

            if(productId.equals(getPurchasesTag()) && billingListener != null){
                billingListener.onPurchasesCallback();
            }
        }

        @Override
        public void onPurchaseHistoryRestored() {

        }

        @Override
        public void onBillingError(int errorCode, Throwable error) {

        }

        @Override
        public void onBillingInitialized() {
            // Owned state is reported only after the purchase list refresh returns true;
            // onSubscribedInitialized fires with either boolean, while onPurchasesInitialized
            // fires only when the product is owned.
            if (bp.loadOwnedPurchasesFromGoogle()) {
                if (billingListener != null) {
                    billingListener.onSubscribedInitialized(bp.isSubscribed(getSubscribeTag()),
                            getSubscribeType(),
                            getSubscribeTag());
                }

                if (bp.isPurchased(getPurchasesTag()) && billingListener != null) {
                    billingListener.onPurchasesInitialized();
                }
            }

        }
    }

}
