/*
 * Shows an advertised app's name and logo in a pair of views, and keeps one string in a single
 * file under the app's data directory. That string can be written whole, read back whole and
 * deleted. The three file methods build the same path from the data directory and
 * AppConstants.adDataFileName, so the text passed to saveAdData is what readAdData returns until
 * deleteAdData removes the file.
 */
package com.symedor.appupdateuninstaller.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class AdDataUtils {


    public static void loadAppLogo(ImageView imgLogo, String appLogo, String appName, TextView tvAppNameIcon, Activity mActivity) {
        // If either view is null, neither the name nor the logo is set.
        if (tvAppNameIcon != null && imgLogo != null) {
            tvAppNameIcon.setText(appName);
            try {
                // Glide first shows a thumbnail at a fifth of the target size while the full image
                // loads; an exception thrown by this call is only printed.
                Glide.with(mActivity).load(appLogo).thumbnail(.2f).into(imgLogo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void saveAdData(Context mContext, String string) {
        FileWriter writer = null;
        try {
            // FileWriter opened without an append flag replaces earlier contents, so each save
            // overwrites the last.
            writer = new FileWriter(mContext.getApplicationInfo().dataDir + "/" + AppConstants.adDataFileName);
            writer.write(string);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static String readAdData(Context mContext) {
        // Stays empty when the file is missing or reading fails, so callers get "" rather than an
        // exception.
        String filedata = "";
        try {
            File file =
                    new File(mContext.getApplicationInfo().dataDir + "/" + AppConstants.adDataFileName);
            FileInputStream stream = new FileInputStream(file);
            byte[] input = new byte[stream.available()];
            stream.read(input);
            stream.close();
            filedata = new String(input);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return filedata;
    }

    public static void deleteAdData(Context mContext) {
        File file =
                new File(mContext.getApplicationInfo().dataDir + "/" + AppConstants.adDataFileName);
        if (file.exists()) {
            file.delete();
        }
    }


}
