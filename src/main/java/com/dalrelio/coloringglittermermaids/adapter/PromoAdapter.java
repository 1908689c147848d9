/*
 * Shows promo app icons in a RecyclerView. Each icon is loaded with Glide from the base url plus
 * the item's icon name and tagged with the item's app value. A tap hands the icon view to
 * SelectionActivity.onPromoClick when the context is that activity. The row layout depends on list
 * size and view type.
 */
package com.dalrelio.coloringglittermermaids.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.promo.model.ItemModel;
import com.dalrelio.coloringglittermermaids.R;
import com.dalrelio.coloringglittermermaids.selection.SelectionActivity;

import java.util.ArrayList;

public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.ViewHolder> {
    ArrayList<ItemModel> dataList;
    private String url;
    Context context;

    public PromoAdapter(
            ArrayList<ItemModel> dataList, String url, Context context) {
        this.url = url;
        this.dataList = dataList ;
        this.context=context;
    }

    @NonNull
    @Override
    public PromoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // View type equals position, so with five items the third item (type 2) uses promo_item3.
        // A list of exactly three uses promo_item, and any other count uses promo_item_many.
        if (viewType == 2 && dataList.size()==5) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_item3, parent, false);
        }else if(dataList.size()==3){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_item, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_item_many, parent, false);
        }
        return new PromoAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull PromoAdapter.ViewHolder holder, int position) {
        ImageView imageView = holder.imageViewHolder;

        // The tag carries the app value, which onPromoClick can read from the view it receives.
        imageView.setTag(dataList.get(position).getApp());
        Glide.with(imageView).load(Uri.parse(url+dataList.get(position).getIcon())).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any other context makes the tap do nothing.
                if (context instanceof SelectionActivity) {
                    ((SelectionActivity) context).onPromoClick(imageView);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns its own index, so the position-2 branch gives the same result.
        // Each position gets a distinct view type, and holders are not shared between positions.
        if (position == 2) {
            return 2;
        }
        return position;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewHolder;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageViewHolder = itemView.findViewById(R.id.promo_item);


        }
    }
}
