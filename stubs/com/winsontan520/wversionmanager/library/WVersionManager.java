// A small working replacement for WVersionManager, which is not served here. checkVersion reads
// the version content URL off the main thread, a JSON document such as
// {"version_code": 2, "content": "What is new"}, and when version_code is above the installed
// app's versionCode it shows the content in a dialog on the activity. When the URL can't be read,
// or the version is not newer, nothing shows.
package com.winsontan520.wversionmanager.library;

import android.app.Activity;
import android.app.AlertDialog;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class WVersionManager {

    private final Activity mActivity;
    private String mVersionContentUrl;

    public WVersionManager(Activity activity) {
        mActivity = activity;
    }

    public void setVersionContentUrl(String url) {
        mVersionContentUrl = url;
    }

    /**
     * No ignored version or remind-later time is kept, so every check can show the dialog again,
     * unlike the library, which remembers both.
     */
    public void checkVersion() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject version = new JSONObject(read(mVersionContentUrl));
                    int installed = mActivity.getPackageManager()
                            .getPackageInfo(mActivity.getPackageName(), 0).versionCode;
                    if (version.getInt("version_code") > installed) {
                        final String content = version.getString("content");
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog has only an OK button, where the library's dialog
                                // also offers to update, to remind later or to ignore the version.
                                new AlertDialog.Builder(mActivity)
                                        .setMessage(content)
                                        .setPositiveButton(android.R.string.ok, null)
                                        .show();
                            }
                        });
                    }
                } catch (Exception e) {
                    // No answer, or none that names a version: nothing shows.
                }
            }
        }).start();
    }

    private static String read(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
