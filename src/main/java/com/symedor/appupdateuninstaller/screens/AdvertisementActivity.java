/*
 * Shows a list of promoted apps taken from locally stored ad data. onCreate binds the views and
 * builds an empty adapter with a "please wait" placeholder. It then hands this activity to
 * loadAdData as the ToggleListener, and the result arrives in onToggle. On success, the stored
 * JSON is parsed with Gson and the first category's ads go to the adapter; on failure, the
 * placeholder becomes an error text. Tapping an ad shows a confirmation dialog before its store
 * URL opens, and the footer opens the privacy policy once a response has been parsed.
 */
package com.symedor.appupdateuninstaller.screens;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.symedor.appupdateuninstaller.R;
import com.symedor.appupdateuninstaller.callbacks.ActionCallback;
import com.symedor.appupdateuninstaller.datalayers.model.AdDataResponse;
import com.symedor.appupdateuninstaller.datalayers.model.AdsOfThisCategory;
import com.symedor.appupdateuninstaller.listadapter.AdsListAdapter;
import com.symedor.appupdateuninstaller.listeners.ToggleListener;
import com.symedor.appupdateuninstaller.utils.AdDataUtils;
import com.symedor.appupdateuninstaller.utils.DialogUtils;
import com.symedor.appupdateuninstaller.utils.view.CustomRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists promoted apps from the stored ad data. The ToggleListener callback onToggle reports
 * when loading has finished.
 */
public class AdvertisementActivity extends BaseActivity implements ToggleListener {
    @BindView(R.id.rvAdvertise)
    CustomRecyclerView rvAdvertise;
    @BindView(R.id.rlAdsbyAdtorque)
    RelativeLayout rlAdsbyAdtorque;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyView;

    @BindView(R.id.rlMain)
    RelativeLayout rlMain;

    /**
     * Holds the ads of the first data entry once a successful onToggle has parsed them; it stays
     * an empty list before that.
     */
    List<AdsOfThisCategory> ads = new ArrayList<>();
    /**
     * Stays null until a successful onToggle, so openPrivacyPolicy does nothing when the footer is
     * tapped before the data has loaded.
     */
    AdDataResponse adResponse;
    AdsListAdapter adapter;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_advertisement;
    }

    /**
     * This screen supplies no ActionCallback to BaseActivity, unlike AllUpdateScreen, which
     * returns itself.
     */
    @Override
    protected ActionCallback getCallback() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before initAdapter, because initAdapter uses rvAdvertise and
        // llEmptyView.
        ButterKnife.bind(this);
        initAdapter();
        // Loading starts only after the adapter exists, so a result delivered to onToggle can
        // always reach it.
        requestAds();
    }

    private void requestAds() {
        loadAdData(this);
    }

    private void initAdapter() {
        // The adapter starts with no items, and onAdClick routes every tap through a confirmation
        // dialog; only the dialog's own button opens the ad's Play Store URL.
        adapter = new AdsListAdapter(this, new ArrayList<>()) {
            @Override
            public void onAdClick(int position, AdsOfThisCategory ad) {
                DialogUtils.showNavigatePlaystoreDialog(AdvertisementActivity.this, ad, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(ad.getPlayStoreUrl());
                    }
                });
            }
        };
        rvAdvertise.setAdapter(adapter);
        rvAdvertise.setEmptyView(llEmptyView);
        // The "please wait" placeholder stays until onToggle supplies ads or replaces it with
        // the error text.
        rvAdvertise.setEmptyData(getString(R.string.please_wait), true);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so ads without a URL do nothing. Any
     * exception from startActivity, such as no app handling the link, is caught so the screen
     * stays open.
     */
    private void openUrl(String playStoreUrl) {
        if (!TextUtils.isEmpty(playStoreUrl)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(playStoreUrl));
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onToggle(boolean success) {
        if (success) {
            if (rvAdvertise != null) {
                rlMain.setBackgroundColor(getResources().getColor(R.color.white));
                String oldResponse = AdDataUtils.readAdData(this);
                adResponse = new Gson().fromJson(oldResponse, AdDataResponse.class);
                ads = adResponse.getData().get(0).getAdsOfThisCategory();
                // With an empty list the adapter is left untouched, so the "please wait"
                // placeholder set in initAdapter stays visible.
                if (ads.size() > 0)
                    refreshAds();
            }
        } else {
            if (rvAdvertise != null) {
                rvAdvertise.setEmptyView(llEmptyView);
                // The empty view is attached again and its text replaced, passing false where the
                // initial placeholder passed true.
                rvAdvertise.setEmptyData("Store Error", false);
            }
        }
    }


    private void refreshAds() {
        adapter.setAds(ads);
    }


    @OnClick(R.id.rlAdsbyAdtorque)
    public void onViewClicked() {
        openPrivacyPolicy();
    }

    /**
     * The privacy URL from the parsed response is passed to PrivacyPolicyScreen under the "url"
     * extra.
     */
    private void openPrivacyPolicy() {
        if (adResponse != null) {
            Intent privacyIntent = new Intent(this, PrivacyPolicyScreen.class);
            privacyIntent.putExtra("url", adResponse.getPrivacyUrl());
            openScreen(privacyIntent);
        }
    }
}
