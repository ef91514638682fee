/*
 * Each check is one asynchronous GET of the store page for a package name; regexes pull out the
 * version and date text, which are compared with the installed PackageInfo. Every outcome goes
 * through answer, which posts to the main thread; on errors the version is empty and the date slot
 * carries "NetworkError" or "Unpublished".
 */
package com.symedor.appupdateuninstaller.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;

import com.symedor.appupdateuninstaller.utils.AppConstants;
import com.symedor.appupdateuninstaller.utils.DateUtils;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads an app's details page in the store (its latest version and last-updated date) and compares
 * them with the installed package. The answer reaches the VersionCallback on the main thread.
 */
public class UpdateChecker {
    /**
     * One static client shared by all checkers, so its connection pool is reused.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Captures the trimmed text between the tagged element's > and the next <, so
     * itemprop="softwareVersion"> 2.4.1 < gives 2.4.1.
     */
    private static final Pattern versionPattern = Pattern.compile("itemprop=\"softwareVersion\"[^>]*>\\s*([^<]*?)\\s*<");
    private static final Pattern datePattern = Pattern.compile("itemprop=\"datePublished\"[^>]*>\\s*([^<]*?)\\s*<");
    private final Handler mainHandler;

    public UpdateChecker(Context context) {
        // OkHttp calls back on its own worker thread; this handler moves the answers to the main
        // thread.
        mainHandler = new Handler(context.getMainLooper());
    }

    public void checkForUpdate(PackageInfo packageInfo, VersionCallback callback) {
        Request request = new Request.Builder().url(AppConstants.storeDetailsUrl() + packageInfo.packageName).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(callback, packageInfo, "", "NetworkError", false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    // The unread body is closed first; a 404 is reported as Unpublished.
                    answer(callback, packageInfo, "", response.code() == 404 ? "Unpublished" : "NetworkError", false);
                    return;
                }
                // Reads the whole page and closes the body.
                String page = response.body().string();
                String version = find(versionPattern, page);
                String date = find(datePattern, page);
                // A page without a numeric version ("Varies with device") gives "0", and then only
                // the date can tell whether the store has something newer.
                if (!version.matches("\\d+(\\.\\d+)*")) {
                    // An empty version (tag missing) also takes this branch; the page date is
                    // parsed and compared with the installed lastUpdateTime.
                    answer(callback, packageInfo, "0", date, DateUtils.parseDate(date) > packageInfo.lastUpdateTime);
                } else {
                    // True only when the store version is strictly greater, compared part by part.
                    answer(callback, packageInfo, version, date, compareVersions(version, packageInfo.versionName) > 0);
                }
            }
        });
    }

    private void answer(VersionCallback callback, PackageInfo packageInfo, String version, String dateOrError, boolean updateAvailable) {
        mainHandler.post(() -> callback.versionCall(packageInfo, version, dateOrError, updateAvailable));
    }

    private static String find(Pattern pattern, String page) {
        Matcher matcher = pattern.matcher(page);
        // Takes the first match only; an absent tag gives the empty string.
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * Compares dotted versions part by part as numbers, so 1.10 is newer than 1.9. Parts that are
     * missing or not numeric count as 0.
     */
    static int compareVersions(String first, String second) {
        String[] a = first.split("\\.");
        // A null installed version counts as all zeros, so "1.2" against null gives 1.
        String[] b = second == null ? new String[0] : second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // "2.0" against "2.0.1": 2 equals 2, 0 equals 0, then the missing part 0 against 1
            // gives -1.
            int result = Long.compare(part(a, i), part(b, i));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int index) {
        // Keeps only the leading digits, so "3beta" gives 3 and "beta" gives 0; a digit run too
        // long for a long makes parseLong throw.
        String digits = index < parts.length ? parts[index].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
