/*
 * Base of every screen. onCreate sets the layout, binds the views and, on screens with ads, starts
 * the consent flow: fetchConsent asks the server, requestConsent either keeps personalised ads or
 * shows a dialog, and saveConsent stores the result and runs the screen's callback. onStart and
 * onStop count started screens across all instances to drive BaseApplication.isAppOpen. The
 * remove-ads purchase leaves through openRemoveAds and returns in onActivityResult, which stores
 * the flag and calls the same callback.
 */
package com.symedor.appupdateuninstaller.screens;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.vending.billing.InAppBilling;
import com.symedor.appupdateuninstaller.R;
import com.symedor.appupdateuninstaller.application.BaseApplication;
import com.symedor.appupdateuninstaller.callbacks.ActionCallback;
import com.symedor.appupdateuninstaller.callbacks.ResultCallback;
import com.symedor.appupdateuninstaller.datalayers.model.AdDataResponse;
import com.symedor.appupdateuninstaller.datalayers.model.Consent;
import com.symedor.appupdateuninstaller.datalayers.model.ConsentResponse;
import com.symedor.appupdateuninstaller.datalayers.retrofit.ApiInterface;
import com.symedor.appupdateuninstaller.datalayers.retrofit.RetrofitProvider;
import com.symedor.appupdateuninstaller.datalayers.storage.AppPref;
import com.symedor.appupdateuninstaller.listeners.ToggleListener;
import com.symedor.appupdateuninstaller.utils.AdDataUtils;
import com.symedor.appupdateuninstaller.utils.AdLoader;
import com.symedor.appupdateuninstaller.utils.AppConstants;
import com.symedor.appupdateuninstaller.utils.SystemUtils;
import com.google.android.gms.ads.AdListener;
import com.google.gson.Gson;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of every screen: sets the screen's layout and binds its views before the subclass's
 * onCreate goes on, asks for ad consent while none is set, and holds the consent, privacy, ad data
 * and remove-ads purchase flows.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private static final String removeAdsSku = "remove_ads";
    /**
     * Lets onActivityResult tell the purchase's answer apart from other results.
     */
    private static final int purchaseRequestCode = 3001;
    /**
     * Static, so it counts across all screens: when screen A opens B, B's onStart runs before A's
     * onStop, so the count goes 1, 2, 1 and the open flag never drops during the switch.
     */
    private static int startedScreens = 0;

    protected Context context;
    protected String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    protected int permissionRequestCode = 1001;
    /**
     * True while a privacy policy request is on its way, so a second tap does not send another.
     */
    protected boolean privacyAccepted = false;
    private Unbinder unbinder;

    /**
     * Passed to setContentView, which takes an int, so returning null throws on unboxing.
     */
    protected abstract Integer getLayoutId();

    /**
     * Told when the ad status changes (consent answered, ads removed); null for screens without
     * ads.
     */
    protected abstract ActionCallback getCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The layout comes first and binding second, since ButterKnife looks the bound views up in
        // the content view; subclasses that call super.onCreate first can use their bound fields
        // right after it.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        AppPref appPref = AppPref.getInstance(this);
        // Asks only on screens with a callback, only when online, and only until a consent is
        // saved or ads are removed, so an answered user is not asked again.
        if (getCallback() != null && SystemUtils.isInternetConnected(this)
                && !appPref.getValue("ADS_CONSENT_SET_KEY", false) && !appPref.getValue("REMOVE_ADS_KEY", false)) {
            requestConsent(getCallback());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        startedScreens++;
        BaseApplication.isAppOpen = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        startedScreens--;
        // Set from the count rather than to false, so stopping one screen while another is still
        // started keeps the flag true.
        BaseApplication.isAppOpen = startedScreens > 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound views once the screen is destroyed.
        unbinder.unbind();
    }

    public void openScreen(Intent intent) {
        startActivity(intent);
    }

    public void showMessage(String message, boolean longDuration) {
        Toast.makeText(this, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {
        showMessage(message, false);
    }

    /**
     * Loads the interstitial that the next screen change shows; the listener, when given, hears
     * how the load went.
     */
    protected void loadAd(AdListener adListener) {
        AdLoader.loadInterstitialAd(this, adListener);
    }

    /**
     * Fetches the promoted apps, saves them for the app center and the exit screen, and reports
     * whether that worked.
     */
    protected void loadAdData(ToggleListener listener) {
        // On Android, Retrofit delivers these callbacks on the main thread, so the listener can
        // touch views.
        RetrofitProvider.createAdService(ApiInterface.class).getServerAdsUsingAppKey(getPackageName()).enqueue(new Callback<AdDataResponse>() {
            @Override
            public void onResponse(Call<AdDataResponse> call, Response<AdDataResponse> response) {
                if (response.body() != null) {
                    // The body is turned back into JSON and saved, so other screens can rebuild it
                    // with Gson without a network call.
                    AdDataUtils.saveAdData(BaseActivity.this, new Gson().toJson(response.body()));
                }
                // A non-2xx reply has a null body, so it reports false, just as a failure does.
                listener.onToggle(response.body() != null);
            }

            @Override
            public void onFailure(Call<AdDataResponse> call, Throwable t) {
                listener.onToggle(false);
            }
        });
    }

    private void fetchConsent(Callback<Consent> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("packageName", getPackageName());
        // Shared by the consent flow and the privacy request; only the package name is sent.
        RetrofitProvider.createConsentService(ApiInterface.class).getConsent(params).enqueue(callback);
    }

    /**
     * Asks the consent server about this user, then goes on as requestConsent(boolean, ...) and
     * asks the user only in the EEA. The callback runs even when the server can't be reached.
     */
    protected void requestConsent(ActionCallback callback) {
        fetchConsent(new Callback<Consent>() {
            @Override
            public void onResponse(Call<Consent> call, Response<Consent> response) {
                Consent consent = response.body();
                // A reply without a body or without data skips the dialog and goes straight to the
                // callback, saving nothing, so the next screen with ads asks again.
                if (consent != null && consent.getData() != null) {
                    requestConsent(consent.getData().isEeaUser(), callback, consent);
                } else {
                    callback.onAction();
                }
            }

            @Override
            public void onFailure(Call<Consent> call, Throwable t) {
                callback.onAction();
            }
        });
    }

    /**
     * With askUser the user chooses personalised or non-personalised ads and the choice is posted
     * to the consent server; without, personalised ads are kept. Either way the consent is saved
     * and the callback runs.
     */
    protected void requestConsent(boolean askUser, ActionCallback callback, Consent consent) {
        // Stored before any branch; consent and its data must not be null here.
        AppConstants.consent = consent;
        // The EEA flag is saved from the server's answer whether or not the user is asked.
        AppPref.getInstance(this).setValue("EEA_USER", consent.getData().isEeaUser());
        if (!askUser) {
            // Without asking, personalised ads are kept, so SHOW_NON_PERSONALIZE_ADS_KEY ends
            // false.
            saveConsent(true, callback);
            return;
        }
        // One listener serves both buttons; which is BUTTON_POSITIVE for personalised ads and
        // BUTTON_NEGATIVE for non-personalised ones.
        DialogInterface.OnClickListener choice = (dialog, which) -> {
            boolean personalized = which == DialogInterface.BUTTON_POSITIVE;
            HashMap<String, Object> params = new HashMap<>();
            params.put("packageName", getPackageName());
            params.put("personalized", personalized);
            RetrofitProvider.createConsentService(ApiInterface.class).postSelection(params).enqueue(new Callback<ConsentResponse>() {
                @Override
                public void onResponse(Call<ConsentResponse> call, Response<ConsentResponse> response) {
                }

                @Override
                public void onFailure(Call<ConsentResponse> call, Throwable t) {
                }
            });
            // Runs right after the post is sent, without waiting for it, so the choice is stored
            // locally even if the post fails.
            saveConsent(personalized, callback);
        };
        // Not cancelable, so once shown the dialog can end only through a button, and the callback
        // always runs.
        new AlertDialog.Builder(this)
                .setTitle(R.string.consent_title)
                .setMessage(R.string.consent_message)
                .setCancelable(false)
                .setPositiveButton(R.string.consent_personalized, choice)
                .setNegativeButton(R.string.consent_non_personalized, choice)
                .show();
    }

    private void saveConsent(boolean personalized, ActionCallback callback) {
        AppPref appPref = AppPref.getInstance(this);
        // Stored inverted: choosing personalised (true) saves false under this key.
        appPref.setValue("SHOW_NON_PERSONALIZE_ADS_KEY", !personalized);
        // Once this is true, onCreate no longer starts the consent flow.
        appPref.setValue("ADS_CONSENT_SET_KEY", true);
        callback.onAction();
    }

    /**
     * Fetches the consent data that holds the privacy policy address, then calls back.
     */
    protected void requestPrivacy(ResultCallback resultCallback) {
        // Set before the request and cleared on both outcomes, so a later tap can send again.
        privacyAccepted = true;
        fetchConsent(new Callback<Consent>() {
            @Override
            public void onResponse(Call<Consent> call, Response<Consent> response) {
                privacyAccepted = false;
                if (response.body() != null) {
                    // Replaces the saved consent, so the fresh answer is in AppConstants.consent
                    // when onResult runs.
                    AppConstants.consent = response.body();
                    resultCallback.onResult();
                } else {
                    // An empty reply and a network failure end in the same toast, and onResult is
                    // not called.
                    showToast(getString(R.string.nonetwork));
                }
            }

            @Override
            public void onFailure(Call<Consent> call, Throwable t) {
                privacyAccepted = false;
                showToast(getString(R.string.nonetwork));
            }
        });
    }

    /**
     * The remove-ads purchase, through the store's purchase screen; its answer arrives in
     * onActivityResult.
     */
    protected void openRemoveAds() {
        startActivityForResult(InAppBilling.getBuyIntent(this, removeAdsSku), purchaseRequestCode);
    }

    /**
     * Paid: REMOVE_ADS_KEY is kept and the screen hears of it. Unpaid: the user is told so and
     * nothing changes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to super and ignored here.
        if (requestCode == purchaseRequestCode) {
            // Any result other than RESULT_OK, a cancel included, counts as unpaid.
            if (resultCode == RESULT_OK) {
                AppPref.getInstance(this).setValue("REMOVE_ADS_KEY", true);
                if (getCallback() != null) {
                    getCallback().onAction();
                }
            } else {
                showToast(getString(R.string.purchase_unpaid));
            }
        }
    }
}
