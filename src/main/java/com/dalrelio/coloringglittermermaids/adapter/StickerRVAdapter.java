/*
 * Fills the sticker strip: each row shows a drawable loaded from an asset path such as
 * "stickers/5" through Common.loadDrawableImageFromAsset. Tapping a row adds a new DrawableSticker
 * built from that drawable to the StickerView given to the constructor.
 */
package com.dalrelio.coloringglittermermaids.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrelio.coloringglittermermaids.R;
import com.dalrelio.coloringglittermermaids.util.Common;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

import java.util.List;

public class StickerRVAdapter extends RecyclerView.Adapter<StickerRVAdapter.ViewHolder> {

    private Context context;
    private List<String> mDataset;
    private final StickerView stickerView;

    public StickerRVAdapter(List<String> list, StickerView stickerView) {
        mDataset = list;
        this.stickerView = stickerView;
    }

    @Override
    public StickerRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent here because the constructor receives none, and
        // onBindViewHolder needs it to load assets.
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_sticker_item_list, parent, false);
        return new StickerRVAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StickerRVAdapter.ViewHolder holder, int position) {
        holder.mImageView.setImageDrawable(Common.loadDrawableImageFromAsset(context, mDataset.get(position)));
        // The drawable is read back at bind time, so the click listener always uses the image now
        // bound to this recycled row.
        final Drawable drawable = holder.mImageView.getDrawable();
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap creates a new sticker, so repeated taps add several copies of the same
                // image.
                stickerView.addSticker(new DrawableSticker(drawable));
            }
        });
    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;

        ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.topGameImage);
        }
    }
}
