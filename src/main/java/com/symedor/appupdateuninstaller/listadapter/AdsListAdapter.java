/*
 * RecyclerView adapter that shows ads as an icon, a name and a download button. The abstract
 * onAdClick lets each subclass decide what a button press does with the ad at that position.
 */
package com.symedor.appupdateuninstaller.listadapter;

import android.app.Activity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symedor.appupdateuninstaller.R;
import com.symedor.appupdateuninstaller.datalayers.model.AdsOfThisCategory;
import com.symedor.appupdateuninstaller.utils.AdDataUtils;

import java.util.List;

public abstract class AdsListAdapter extends RecyclerView.Adapter<AdsListAdapter.AdViewHolder> {
    /**
     * The list is held by reference, not copied, so outside changes show up only after a notify
     * call such as setAds.
     */
    List<AdsOfThisCategory> ads;
    protected Activity activity;

    public AdsListAdapter(Activity activity, List<AdsOfThisCategory> ads) {
        this.activity = activity;
        this.ads = ads;
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_view, parent, false);
        return new AdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AdViewHolder holder, final int position) {
        final AdsOfThisCategory ad = ads.get(position);
        // The name view is passed along with the icon; this method sets no other text on the
        // holder.
        AdDataUtils.loadAppLogo(holder.icon, ad.getAppLogo(), ad.getAppName(), holder.name, activity);
        // The position and ad are captured at bind time; notifyDataSetChanged in setAds rebinds
        // rows, so the captured values stay current.
        holder.downloadButton.setOnClickListener(view -> onAdClick(position, ad));

    }

    public abstract void onAdClick(int position, AdsOfThisCategory ads);


    @Override
    public int getItemCount() {
        return ads.size();
    }

    public void setAds(List<AdsOfThisCategory> ads) {
        this.ads = ads;
        notifyDataSetChanged();
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView icon;
        AppCompatTextView name;
        AppCompatTextView downloadButton;

        public AdViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivAdvAppIcon);
            name = itemView.findViewById(R.id.tvAdvAppName);
            downloadButton = itemView.findViewById(R.id.tvBtnDownLoad);
        }
    }
}
