/*
 * Builds and shows the app's custom dialogs: a rate prompt with chained star animations, an
 * update-available prompt, a no-internet notice, an update-check prompt and a confirmation before
 * opening an advertised app in the store. Each method inflates a layout into a new Dialog, makes
 * the window background transparent so the layout's own shape shows, wires the buttons and calls
 * show(). Several set the window width from AppConstants.screenWidth, which
 * SystemUtils.getScreenSize has to fill in first; otherwise the computed width is 0.
 */
package com.symedor.appupdateuninstaller.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.symedor.appupdateuninstaller.R;
import com.symedor.appupdateuninstaller.datalayers.model.AdsOfThisCategory;

public class DialogUtils {

    /**
     * Shows a rate prompt whose five stars appear one after another: each animation's end listener
     * zooms the star that just finished and starts the next star's entry animation.
     */
    public static void showRateUsDialog(Context context, View.OnClickListener listener) {
        Dialog mDialog = new Dialog(context);
        mDialog.setContentView(R.layout.dialog_for_rate_us);

        // Back press doesn't close it, so only the three buttons can.
        mDialog.setCancelable(false);

        Window window = mDialog.getWindow();
        if (window != null) {
            // Transparent, so only the layout's own background is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView tvrateAppTitle = mDialog.findViewById(R.id.tvrateAppTitle);
        TextView tvLater = mDialog.findViewById(R.id.tvLater);
        TextView tvNoThanx = mDialog.findViewById(R.id.tvNoThanx);
        TextView tvRateNow = mDialog.findViewById(R.id.tvRateNow);
        final ImageView ivRate1 = mDialog.findViewById(R.id.ivRate1);
        final ImageView ivRate2 = mDialog.findViewById(R.id.ivRate2);
        final ImageView ivRate3 = mDialog.findViewById(R.id.ivRate3);
        final ImageView ivRate4 = mDialog.findViewById(R.id.ivRate4);
        final ImageView ivRate5 = mDialog.findViewById(R.id.ivRate5);
        final ImageView ivIcon = mDialog.findViewById(R.id.ivIcon);


        tvrateAppTitle.setAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_in));
        ivIcon.setAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_in));

        Animation leftToRight1 = AnimationUtils.loadAnimation(context, R.anim.enter_from_left);
        // rotate1 and rotate3 are separate instances of the same resource because an Animation
        // holds one listener; sharing one object would let the second setAnimationListener replace
        // the first and break the chain.
        Animation rotate1 = AnimationUtils.loadAnimation(context, R.anim.object_rotate);
        Animation rotate2 = AnimationUtils.loadAnimation(context, R.anim.object_rotate_reverse);
        Animation rotate3 = AnimationUtils.loadAnimation(context, R.anim.object_rotate);
        Animation rightToLeft1 = AnimationUtils.loadAnimation(context, R.anim.enter_from_right);
        // zoom1 never gets a listener, so it ends each link of the chain; the same instance is
        // started on every star.
        Animation zoom1 = AnimationUtils.loadAnimation(context, R.anim.ad_zoom);

        // Star one is made visible here; stars two to five are made visible by chainAnimations as
        // the chain reaches them.
        ivRate1.setVisibility(View.VISIBLE);
        ivRate1.clearAnimation();
        ivRate1.startAnimation(leftToRight1);

        // Each star's animation end reveals and animates the next star
        leftToRight1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Traced order: star 1 slides in from the left, then zooms while star 2 rotates
                // in; rotate1's end zooms star 2 and rotates star 3 in the reverse direction;
                // rotate2's end does the same for stars 3 and 4; rotate3's end brings star 5 in
                // from the right.
                chainAnimations(ivRate1, ivRate2, zoom1, rotate1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rotate1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                chainAnimations(ivRate2, ivRate3, zoom1, rotate2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rotate2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                chainAnimations(ivRate3, ivRate4, zoom1, rotate3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rotate3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                chainAnimations(ivRate4, ivRate5, zoom1, rightToLeft1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rightToLeft1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Last link: star 5 only zooms, since there is no further star to start.
                ivRate5.startAnimation(zoom1);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        // Later and No thanks both only dismiss and never call the listener, so the caller can't
        // tell them apart.
        tvLater.setOnClickListener((View v) -> {

            mDialog.dismiss();
        });

        tvNoThanx.setOnClickListener((View v) -> {

            mDialog.dismiss();
        });

        tvRateNow.setOnClickListener((View v) -> {
            mDialog.dismiss();
            // The caller's listener receives the Rate now view, after the dismiss call.
            listener.onClick(v);
        });

        mDialog.show();


    }

    /**
     * Clearing first drops any animation still attached to the view; nextView is made visible
     * before its entry animation so the animation is drawn.
     */
    private static void chainAnimations(ImageView currentView, ImageView nextView, Animation zoom1, Animation currentAnim) {
        currentView.clearAnimation();
        currentView.startAnimation(zoom1);
        nextView.setVisibility(View.VISIBLE);
        nextView.clearAnimation();
        nextView.startAnimation(currentAnim);
    }


    public static void showUpdateAvailableDialog(Context context, String latestVersion, View.OnClickListener onGoToPlayStoreClick) {
        Dialog mAppUpdateDialog = new Dialog(context);
        mAppUpdateDialog.setContentView(R.layout.dialog_app_update_available);

        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        final Window window = mAppUpdateDialog.getWindow();
        if (window != null) {
            // Copies the window's current attributes so only the width and height change when
            // setAttributes applies them.
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Replaces the MATCH_PARENT just set with 90% of the screen width in integer pixels:
            // 1080 gives 1080 - 108 = 972.
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }


        TextView tvAppVersion = mAppUpdateDialog.findViewById(R.id.tvAppVersion);
        TextView tvUpdateNow = mAppUpdateDialog.findViewById(R.id.tvUpdateNow);
        TextView tvLater = mAppUpdateDialog.findViewById(R.id.tvLater);

        // The version is appended straight after the new_version text with no separator added
        // here.
        tvAppVersion.setText(context.getResources().getString(R.string.new_version).concat(latestVersion));
        // The caller's listener gets this click directly, and the dialog isn't dismissed here.
        tvUpdateNow.setOnClickListener(onGoToPlayStoreClick);

        tvLater.setOnClickListener((View v) -> {
            // cancel() also triggers any cancel listener before dismissing; none is set in this
            // method.
            mAppUpdateDialog.cancel();
        });


        mAppUpdateDialog.show();
    }

    public static void showNoInternetDialog(Context mContext) {
        final Dialog dialog = new Dialog(mContext);

        dialog.setContentView(R.layout.dialog_no_internet);


        // This dialog keeps its default window size and stays cancelable by back press, besides
        // the close icon.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        AppCompatImageView ivClose = dialog.findViewById(R.id.ivClose);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Same window sizing as the update-available dialog but with no version text; Update now opens
     * this app's own store page through SystemUtils.openPlayStore.
     */
    public static void showUpdateCheckDialog(Context mContext) {

        final Dialog dialog = new Dialog(mContext);

        dialog.setContentView(R.layout.dialog_update_check_temp);


        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        final Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }
        TextView tvUpdateNow = dialog.findViewById(R.id.tvUpdateNow);
        TextView tvLater = dialog.findViewById(R.id.tvLater);


        tvUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the store before canceling the dialog.
                SystemUtils.openPlayStore(mContext);
                dialog.cancel();
            }

        });


        tvLater.setOnClickListener((View v) -> {
            dialog.cancel();
        });
        dialog.show();
    }

    /**
     * Confirms before sending the user to an advertised app's store page; the logo and name come
     * from the AdsOfThisCategory entry, and Yes hands off to the caller's listener.
     */
    public static void showNavigatePlaystoreDialog(Activity mActivity, AdsOfThisCategory adsOfThisCategory, View.OnClickListener onNavigatePlaystoreClick) {
        Dialog mNavigateDialog = new Dialog(mActivity);
        mNavigateDialog.setContentView(R.layout.dialog_navigate_playstore);

        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        final Window window = mNavigateDialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(lp);
        }
        AppCompatImageView ivAdvAppLogo = mNavigateDialog.findViewById(R.id.ivAdvAppLogo);
        AppCompatTextView tvAdvAppName = mNavigateDialog.findViewById(R.id.tvAdvAppName);
        AppCompatTextView tvAdvDescription = mNavigateDialog.findViewById(R.id.tvAdvDescription);
        AppCompatTextView tvYes = mNavigateDialog.findViewById(R.id.tvYes);
        AppCompatTextView tvNo = mNavigateDialog.findViewById(R.id.tvNo);

        AdDataUtils.loadAppLogo(ivAdvAppLogo, adsOfThisCategory.getAppLogo(), adsOfThisCategory.getAppName(),tvAdvAppName, mActivity);
        // Joins three parts with no spaces added: the are_you_sure_you_want_to_open text, the app
        // name, then the in_playstore text.
        tvAdvDescription.setText(mActivity.getResources().getString(R.string.are_you_sure_you_want_to_open).concat(adsOfThisCategory.getAppName()).concat(mActivity.getResources().getString(R.string.in_playstore)));


        tvYes.setOnClickListener((View v) -> {
            // Dismisses before calling the listener, so any navigation it starts happens with the
            // dialog already closed.
            mNavigateDialog.dismiss();
            onNavigatePlaystoreClick.onClick(v);
        });


        tvNo.setOnClickListener((View v) -> {
            mNavigateDialog.dismiss();
        });


        mNavigateDialog.show();


    }
}
