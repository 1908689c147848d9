/*
 * Builds the launcher screen: a horizontal promo list filled from two parallel string arrays, and
 * picture buttons that open StickerScreenActivity with the picture's index in the "picI" extra.
 * Picture 1 is gated. While MyApplication reports ads on, a tap on it goes to
 * RewardedPictureBlock, and the picture opens only when onRewardedComplete later receives a
 * rewarded PICTURE_BLOCK result. Promo taps open the store page for the app id held in the tapped
 * view's tag.
 */
package com.dalrelio.coloringglittermermaids.selection;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrelio.coloringglittermermaids.MyApplication;
import com.dalrelio.coloringglittermermaids.R;
import com.dalrelio.coloringglittermermaids.StickerScreenActivity;
import com.dalrelio.coloringglittermermaids.adapter.PromoAdapter;
import com.dalrelio.coloringglittermermaids.rewarded.RewardedListener;
import com.dalrelio.coloringglittermermaids.rewarded.RewardedPictureBlock;
import com.dalrelio.coloringglittermermaids.rewarded.RewardedType;
import com.example.promo.model.ItemModel;

import java.util.ArrayList;

/**
 * The launcher: the pictures to open and the promo list. The blocked picture opens after a
 * rewarded video while ads show.
 */
public class SelectionActivity extends AppCompatActivity implements RewardedListener {
    /**
     * The one gated picture; onRewardedComplete opens this index, since the rewarded callback
     * carries no picture index of its own.
     */
    private static final int BLOCKED_PICTURE = 1;
    private RewardedPictureBlock rewardedPictureBlock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection);
        // Created in onCreate so that it already exists when onPictureClick needs it for the gated
        // picture.
        rewardedPictureBlock = new RewardedPictureBlock(this, this);
        String[] apps = getResources().getStringArray(R.array.promo_apps);
        String[] icons = getResources().getStringArray(R.array.promo_icons);
        ArrayList<ItemModel> items = new ArrayList<>();
        // The two arrays are read pairwise by index, so promo_icons needs at least as many entries
        // as promo_apps, or this throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < apps.length; i++) {
            items.add(new ItemModel(apps[i], icons[i]));
        }
        RecyclerView promoList = findViewById(R.id.promoList);
        promoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        promoList.setAdapter(new PromoAdapter(items, getString(R.string.promo_url), this));
    }

    /**
     * The picture's index stands in the view's tag.
     */
    public void onPictureClick(View view) {
        // The tag must be a String that holds an integer, or the cast or the parse throws.
        int picI = Integer.parseInt((String) view.getTag());
        if (picI == BLOCKED_PICTURE && MyApplication.getInstance().getShowAds()) {
            rewardedPictureBlock.makeSomeStuffWithRewarded();
        } else {
            openPicture(picI);
        }
    }

    @Override
    public void onRewardedComplete(RewardedType rewardedType, boolean rewarded) {
        // Any other type, or a result with rewarded false, opens nothing.
        if (rewardedType == RewardedType.PICTURE_BLOCK && rewarded) {
            openPicture(BLOCKED_PICTURE);
        }
    }

    /**
     * The tag holds the promo app's id.
     */
    public void onPromoClick(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.market_url_details_prefix) + view.getTag())));
    }

    private void openPicture(int picI) {
        startActivity(new Intent(this, StickerScreenActivity.class).putExtra("picI", picI));
    }
}
