/*
 * Robolectric tests of the billing behind StickerScreenActivity. With no fake store bound, both
 * clients bind but no purchase is ever reported. bindFakeStore puts a dynamic proxy of
 * IInAppBillingService behind a Binder for binds to the store's billing component; the proxy
 * reports the given one-time products as owned and records buy requests. The tests check binding
 * and unbinding, ads turned off by an owned product, the remove-ads purchase request and the
 * routing of purchases by product id.
 */
package com.dalrelio.coloringglittermermaids.billing;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.IInAppBillingService;
import com.dalrelio.coloringglittermermaids.MyApplication;
import com.dalrelio.coloringglittermermaids.R;
import com.dalrelio.coloringglittermermaids.StickerScreenActivity;
import com.dalrelio.coloringglittermermaids.billing.listener.BillingListener;
import com.dalrelio.coloringglittermermaids.billing.subscribe.SubscribeType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private Application app;
    /**
     * What the test's fake store was asked for, as "type:product".
     */
    private final List<String> buyRequests = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * The test's own store: it owns the listed one-time products and buys nothing.
     */
    private void bindFakeStore(String... ownedProducts) {
        // Every interface call lands in this handler, which answers by method name.
        IInAppBillingService store = (IInAppBillingService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IInAppBillingService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getPurchases")) {
                        ArrayList<String> data = new ArrayList<>();
                        // args[2] is the purchase type; only "inapp" queries get the owned list,
                        // so subscription queries find nothing owned.
                        for (String product : args[2].equals("inapp") ? ownedProducts : new String[0]) {
                            data.add("{\"productId\":\"" + product + "\"}");
                        }
                        Bundle bundle = new Bundle();
                        // Response code 0 is the billing API's OK.
                        bundle.putInt("RESPONSE_CODE", 0);
                        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
                        return bundle;
                    }
                    if (method.getName().equals("getBuyIntent")) {
                        // getBuyIntent takes (version, package, sku, type, ...), so an entry reads
                        // like "inapp:<product>".
                        buyRequests.add(args[3] + ":" + args[2]);
                    }
                    // Other int calls, such as a support check, return 0 (OK); the rest return
                    // null, so getBuyIntent gives no intent and nothing is bought.
                    return method.getReturnType() == int.class ? 0 : null;
                });
        Binder binder = new Binder();
        // attachInterface makes queryLocalInterface return the proxy, so the client receives it
        // without marshalling.
        binder.attachInterface(store, IInAppBillingService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "BillingService"), binder);
    }

    private ActivityController<StickerScreenActivity> start() {
        ActivityController<StickerScreenActivity> controller =
                Robolectric.buildActivity(StickerScreenActivity.class).setup();
        // Idling delivers the service connections and whatever callbacks they post.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void plainStartBuildsBothClientsAndStaysUnpaid() {
        StickerScreenActivity activity = start().get();
        // One connection per client: purchases and subscriptions.
        assertEquals(2, shadowOf(app).getBoundServiceConnections().size());
        assertTrue(MyApplication.getInstance().getShowAds());

        activity.findViewById(R.id.removeAds).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void ownedNoAdsProductTurnsAdsOffAndClientsAreReleasedOnDestroy() {
        bindFakeStore(app.getString(R.string.PURCHASE_NO_AD));
        ActivityController<StickerScreenActivity> controller = start();
        StickerScreenActivity activity = controller.get();

        // Owning the product is enough to turn ads off during startup, without any purchase flow.
        assertFalse(MyApplication.getInstance().getShowAds());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.removeAds).getVisibility());

        controller.destroy();
        // Destroying the activity unbinds both clients.
        assertEquals(2, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void removeAdsButtonStartsTheNoAdsPurchase() {
        bindFakeStore();
        StickerScreenActivity activity = start().get();
        activity.findViewById(R.id.removeAds).performClick();

        assertEquals(Collections.singletonList("inapp:" + app.getString(R.string.PURCHASE_NO_AD)), buyRequests);
        assertTrue(MyApplication.getInstance().getShowAds());
    }

    @Test
    public void purchasesReachTheListenerByProductId() throws Exception {
        StickerScreenActivity activity = start().get();
        // Reads the activity's private listener by reflection, so this client reports to the real
        // screen.
        java.lang.reflect.Field field = StickerScreenActivity.class.getDeclaredField("billingListener");
        field.setAccessible(true);
        BillingCore noAds = BillingFactory.getPurchases(activity);
        noAds.init((BillingListener) field.get(activity));
        // BillingHandler is an inner class, so it is created on the client; it is called here as
        // the store would call it after a purchase.
        noAds.new BillingHandler().onProductPurchased(app.getString(R.string.PURCHASE_NO_AD), null);
        assertFalse(MyApplication.getInstance().getShowAds());
        assertEquals(View.GONE, activity.findViewById(R.id.removeAds).getVisibility());
        assertEquals(app.getString(R.string.purchase_text), ShadowToast.getTextOfLatestToast());

        List<String> heard = new ArrayList<>();
        // Records only the two purchase callbacks, to show which client reports which product.
        BillingListener recorder = new BillingListener() {
            @Override
            public void onSubscribedInitialized(boolean connect, SubscribeType type, String trialPeriod) {
            }

            @Override
            public void onSubscribedCallback(SubscribeType subscribeType) {
                heard.add("subscribed:" + subscribeType);
            }

            @Override
            public void onPurchasesInitialized() {
            }

            @Override
            public void onPurchasesCallback() {
                heard.add("purchased");
            }
        };
        BillingCore month = BillingFactory.getSubscribe(activity);
        month.init(recorder);
        // noAds now reports to the recorder as well.
        noAds.init(recorder);
        String monthId = app.getString(R.string.SUBSCRIBE_NO_AD_1_MONTH_ID);
        // Only the subscription client with its own month id reaches the listener, so the
        // purchases client reports nothing at all.
        month.new BillingHandler().onProductPurchased(monthId, null);
        // Each class's null tag never matches the other's product.
        month.new BillingHandler().onProductPurchased(app.getString(R.string.PURCHASE_NO_AD), null);
        noAds.new BillingHandler().onProductPurchased(monthId, null);
        assertEquals(Collections.singletonList("subscribed:MONTH"), heard);
    }
}
