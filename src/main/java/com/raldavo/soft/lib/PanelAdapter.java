/*
 * Supplies size + 1 rows: size pictures from the asset files 1.jpg through size.jpg in shuffled
 * order, plus one native ad row at position size/2. The constructor reads size from a string
 * resource, shuffles the picture numbers and starts loading one native ad, then rebinds the ad row
 * when the ad arrives. Binding and clicks share one position mapping in which rows after the ad
 * slot subtract one to index screens. Picture clicks reach the ItemClickListener as 0-based ids,
 * and ad-row clicks go to the ad.
 */
package com.raldavo.soft.lib;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.Collections;

public class PanelAdapter extends RecyclerView.Adapter<PanelAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private ItemClickListener itemClickListener;
    private StartAppNativeAd startAppNativeAd;
    /**
     * Picture numbers 1 to size in shuffled order, indexed by row with the ad slot removed.
     */
    private ArrayList<Integer> screens = new ArrayList<>();
    /**
     * Null until the ad listener receives an ad.
     */
    private ArrayList<NativeAdDetails> nativeAdDetails;
    private Context context;
    private int size;

    PanelAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // The resource must hold a plain integer, or parseInt throws and the adapter is not built.
        size = Integer.parseInt(context.getString(R.string.size));
        startAppNativeAd = new StartAppNativeAd(context);
        startAppNativeAd.loadAd(new NativeAdPreferences());
        for (int i=1; i<=size; i++){
            screens.add(i);
        }
        // Each new adapter gets its own order, so the list changes every time the screen is built.
        Collections.shuffle(screens);
        startAppNativeAd.loadAd(
            new NativeAdPreferences()
                .setAdsNumber(1)
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(4),
            new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    nativeAdDetails = startAppNativeAd.getNativeAds();
                    // Asks the list to rebind the ad row, whichever holder shows it now.
                    notifyItemChanged(size/2);
                }
                @Override
                public void onFailedToReceiveAd(Ad ad) {}
            }
        );
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.panel_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The middle slot holds the native ad; items after it are shifted by one.
        if (position==size/2){
            // Until the ad arrives the row is hidden with GONE, but it still counts as an item.
            if (nativeAdDetails != null){
                try {
                    Picasso.get().load(nativeAdDetails.get(0).getImageUrl()).into(holder.imageAd);
                    holder.textAd.setText(nativeAdDetails.get(0).getTitle());
                    holder.imageAd.setVisibility(View.VISIBLE);
                    holder.textAd.setVisibility(View.VISIBLE);
                    holder.image.setVisibility(View.GONE);
                    holder.itemView.setVisibility(View.VISIBLE);
                }catch (Exception e){}
            }else {
                holder.itemView.setVisibility(View.GONE);
            }
        }else {
            // With size 9 the ad sits at row 4, row 5 reads screens[4], and the last row (9) reads
            // screens[8], so no index reaches size.
            if (position>size/2) position--;
            try {
                Picasso.get().load("file:///android_asset/"+String.valueOf(screens.get(position))+".jpg").into(holder.image);
                holder.image.setVisibility(View.VISIBLE);
                // A holder reused from the ad slot drops the ad and shows the row again.
                holder.imageAd.setVisibility(View.GONE);
                holder.textAd.setVisibility(View.GONE);
                holder.itemView.setVisibility(View.VISIBLE);
            }catch (Exception e){}
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the ad slot, kept even when no ad has loaded.
        return size+1;
    }

    /**
     * Each row holds both the picture view and the ad views; binding toggles their visibility so
     * recycled holders can switch roles.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView image;
        ImageView imageAd;
        TextView textAd;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            imageAd = itemView.findViewById(R.id.imageAd);
            textAd = itemView.findViewById(R.id.textAd);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int pos = getAdapterPosition();
            // The ad row reports the click to the loaded native ad instead of the listener.
            if (pos == size/2){
                nativeAdDetails.get(0).sendClick(context);
            }else {
                if (pos > size/2){
                    // Shifts back by one so pos indexes the pictures without the ad slot.
                    pos--;
                }
                // The list is shuffled, so the listener gets the shown picture's id: its number
                // less one.
                if (itemClickListener != null) itemClickListener.onItemClick(view, screens.get(pos) - 1);
            }
        }
    }

    /**
     * Optional; with no listener set, picture clicks do nothing.
     */
    void setClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int id);
    }
}
