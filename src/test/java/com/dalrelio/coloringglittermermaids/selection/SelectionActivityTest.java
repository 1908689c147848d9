/*
 * Robolectric tests of the launcher, started from the manifest's launch intent, which setUp first
 * checks resolves to SelectionActivity. They cover the promo list and its store links,
 * PromoAdapter's choice of item layout by list size and position, and the gated picture's path
 * through the rewarded dialog, with and without ads.
 */
package com.dalrelio.coloringglittermermaids.selection;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrelio.coloringglittermermaids.MyApplication;
import com.dalrelio.coloringglittermermaids.R;
import com.dalrelio.coloringglittermermaids.StickerScreenActivity;
import com.dalrelio.coloringglittermermaids.adapter.PromoAdapter;
import com.example.promo.model.ItemModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectionActivityTest {
    private Application app;
    private SelectionActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SelectionActivity.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(SelectionActivity.class, launch).setup().get();
    }

    private void assertOpened(int picI) {
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerScreenActivity.class.getName(), opened.getComponent().getClassName());
        // The default -1 never equals a real index, so a missing extra fails the test.
        assertEquals(picI, opened.getIntExtra("picI", -1));
    }

    /**
     * Checks that the latest dialog is the rewarded offer, answers it, then idles so the work the
     * click posted runs.
     */
    private void answerRewardedDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.rewarded_dialog_text), shadowOf(dialog).getMessage());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsPromoIconsAndOpensAPicture() {
        RecyclerView promoList = activity.findViewById(R.id.promoList);
        assertEquals(3, promoList.getChildCount());
        activity.findViewById(R.id.picture0).performClick();
        assertOpened(0);
    }

    @Test
    public void promoTapOpensTheAppsStorePage() {
        RecyclerView promoList = activity.findViewById(R.id.promoList);
        // The Uri uses promo_apps[1], so the second item's tag carries the app id at the same
        // index.
        promoList.getChildAt(1).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(app.getString(R.string.market_url_details_prefix)
                + app.getResources().getStringArray(R.array.promo_apps)[1]), store.getData());
    }

    /**
     * Builds a PromoAdapter with fake entries and returns the layout width of the holder it
     * creates for a position; layouts are told apart by that width.
     */
    private int promoLayoutWidth(int items, int position) {
        ArrayList<ItemModel> list = new ArrayList<>();
        for (int i = 0; i < items; i++) {
            list.add(new ItemModel("app" + i, "icon" + i));
        }
        // An empty url is enough, since only view creation is checked.
        RecyclerView.Adapter<?> adapter = new PromoAdapter(list, "", activity);
        return adapter.createViewHolder(new FrameLayout(activity), adapter.getItemViewType(position))
                .itemView.getLayoutParams().width;
    }

    private int layoutWidth(int layout) {
        return activity.getLayoutInflater().inflate(layout, new FrameLayout(activity), false)
                .getLayoutParams().width;
    }

    @Test
    public void promoLayoutFollowsTheItemCount() {
        // The layout depends on both count and position: only 3 items use promo_item, and of 5
        // items only position 2 uses promo_item3.
        assertEquals(layoutWidth(R.layout.promo_item3), promoLayoutWidth(5, 2));
        assertEquals(layoutWidth(R.layout.promo_item_many), promoLayoutWidth(5, 1));
        assertEquals(layoutWidth(R.layout.promo_item), promoLayoutWidth(3, 2));
        assertEquals(layoutWidth(R.layout.promo_item_many), promoLayoutWidth(4, 2));
    }

    @Test
    public void blockedPictureOpensAfterTheRewardedVideo() {
        activity.findViewById(R.id.picture1).performClick();
        // The negative answer declines the video and opens nothing; a second tap answered
        // positively opens picture 1.
        answerRewardedDialog(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.picture1).performClick();
        answerRewardedDialog(AlertDialog.BUTTON_POSITIVE);
        assertOpened(1);
    }

    @Test
    public void blockedPictureOpensAtOnceWithoutAds() {
        // showAds is read at each tap, so changing it after setup still removes the gate.
        MyApplication.getInstance().setShowAds(false);
        activity.findViewById(R.id.picture1).performClick();
        assertOpened(1);
    }
}
