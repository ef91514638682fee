/*
 * After the base class sets the layout and binds the views, showSavedAds reads the ad data saved
 * by BaseActivity.loadAdData and fills up to four slots. One click handler serves every button:
 * Yes also ends the screens below in the task, No closes only this one, the policy row opens the
 * privacy screen with the ads' address, and a filled slot asks before opening that app's store
 * page.
 */
package com.symedor.appupdateuninstaller.screens;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.appupdateuninstaller.R;
import com.symedor.appupdateuninstaller.callbacks.ActionCallback;
import com.symedor.appupdateuninstaller.datalayers.model.AdDataResponse;
import com.symedor.appupdateuninstaller.datalayers.model.AdsOfThisCategory;
import com.symedor.appupdateuninstaller.utils.AdDataUtils;
import com.symedor.appupdateuninstaller.utils.DialogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks before leaving the app, with four promoted apps from the saved ad data and the ads' privacy
 * policy. Yes closes every screen of the app, No returns to the main screen.
 */
public class ExitScreen extends BaseActivity {
    @BindView(R.id.tvYes)
    AppCompatTextView tvYes;
    @BindView(R.id.tvNo)
    AppCompatTextView tvNo;
    @BindView(R.id.rlContent)
    RelativeLayout rlContent;
    @BindView(R.id.rlExitActivityRoot)
    RelativeLayout rlExitActivityRoot;
    @BindView(R.id.rlPolicy)
    RelativeLayout rlPolicy;
    @BindView(R.id.ivAds1)
    ImageView ivAds1;
    @BindView(R.id.tvAds1)
    TextView tvAds1;
    @BindView(R.id.llAds1)
    LinearLayout llAds1;
    @BindView(R.id.ivAds2)
    ImageView ivAds2;
    @BindView(R.id.tvAds2)
    TextView tvAds2;
    @BindView(R.id.llAds2)
    LinearLayout llAds2;
    @BindView(R.id.llHorizontal1)
    LinearLayout llHorizontal1;
    @BindView(R.id.ivAds3)
    ImageView ivAds3;
    @BindView(R.id.tvAds3)
    TextView tvAds3;
    @BindView(R.id.llAds3)
    LinearLayout llAds3;
    @BindView(R.id.ivAds4)
    ImageView ivAds4;
    @BindView(R.id.tvAds4)
    TextView tvAds4;
    @BindView(R.id.llAds4)
    LinearLayout llAds4;
    @BindView(R.id.llHorizontal2)
    LinearLayout llHorizontal2;
    @BindView(R.id.rlAdLayout)
    RelativeLayout rlAdLayout;

    /**
     * May stay null; the policy row, its only other reader, is hidden whenever no ads were read.
     */
    AdDataResponse adResponse;
    /**
     * Starts empty rather than null, so showSavedAds can size-check it when no data was saved.
     */
    List<AdsOfThisCategory> ads = new ArrayList<>();

    @Override
    protected Integer getLayoutId() {
        return R.layout.screen_exit;
    }

    @Override
    protected ActionCallback getCallback() {
        // No callback, so BaseActivity never starts the consent dialog on this screen.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has already bound the slot views.
        showSavedAds();
    }

    /**
     * Fills the slots from the first category of the saved ad data; slots without an app stay
     * hidden, and without any the ad block and policy row are hidden.
     */
    private void showSavedAds() {
        adResponse = new Gson().fromJson(AdDataUtils.readAdData(this), AdDataResponse.class);
        if (adResponse != null && adResponse.getData() != null && !adResponse.getData().isEmpty()) {
            // Only the first category is used; any further categories are ignored.
            ads = adResponse.getData().get(0).getAdsOfThisCategory();
        }
        ImageView[] icons = {ivAds1, ivAds2, ivAds3, ivAds4};
        TextView[] names = {tvAds1, tvAds2, tvAds3, tvAds4};
        LinearLayout[] slots = {llAds1, llAds2, llAds3, llAds4};
        // With two ads, slots 1 and 2 are filled and slots 3 and 4 turn INVISIBLE, which keeps
        // their space so the rows do not shift.
        for (int i = 0; i < slots.length; i++) {
            if (i < ads.size()) {
                AdDataUtils.loadAppLogo(icons[i], ads.get(i).getAppLogo(), ads.get(i).getAppName(), names[i], this);
            } else {
                // Invisible views receive no taps, so the click cases below only index ads that
                // exist.
                slots[i].setVisibility(View.INVISIBLE);
            }
        }
        // With no ads the policy row is hidden too, so its click can never run while adResponse is
        // null.
        if (ads.isEmpty()) {
            rlAdLayout.setVisibility(View.GONE);
            rlPolicy.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tvYes, R.id.tvNo, R.id.rlPolicy, R.id.llAds1, R.id.llAds2, R.id.llAds3, R.id.llAds4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvYes:
                // Finishes this screen and every screen below it in the task.
                finishAffinity();
                break;
            case R.id.tvNo:
                // Closes only this screen; the one that opened it shows again.
                finish();
                break;
            case R.id.rlPolicy:
                Intent privacyIntent = new Intent(this, PrivacyPolicyScreen.class);
                privacyIntent.putExtra("url", adResponse.getPrivacyUrl());
                openScreen(privacyIntent);
                break;
            case R.id.llAds1:
                openAd(ads.get(0));
                break;
            case R.id.llAds2:
                openAd(ads.get(1));
                break;
            case R.id.llAds3:
                openAd(ads.get(2));
                break;
            case R.id.llAds4:
                openAd(ads.get(3));
                break;
        }
    }

    /**
     * The store page opens only from the dialog's confirm action, as an ACTION_VIEW intent on the
     * ad's store address.
     */
    private void openAd(AdsOfThisCategory ad) {
        DialogUtils.showNavigatePlaystoreDialog(this, ad, v ->
                openScreen(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getPlayStoreUrl()))));
    }
}
