/*
 * Application subclass that, at process start, creates one shared analytics tracker and one
 * notification style, and gives all screens static helpers. It keeps a static reference to the
 * screen registered through setActiveActivity. Favorites are stored as a single ResultArray under
 * C.PREF_FAVORITES through PrefUtils. Each favorite helper reads the whole array, changes it and
 * writes all of it back. Crouton messages and the update check use the registered activity, so a
 * screen should register itself before calling them.
 */
package com.welriza;

import android.app.Application;
import android.content.ClipData;
import android.content.Context;

import com.welriza.activity.BaseActivity;
import com.welriza.model.Result;
import com.welriza.model.ResultArray;
import com.welriza.util.PrefUtils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.winsontan520.wversionmanager.library.WVersionManager;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

public class App extends Application {

    public static boolean VIDEO_RELEASE = false;

    /**
     * Process-wide reference to the last activity passed to setActiveActivity; it is null until
     * the first call.
     */
    private static BaseActivity ACTIVE_ACTIVITY;

    public static Tracker TRACKER;

    public static Style DEFAULT_CROUTON;

    @Override
    public void onCreate() {
        super.onCreate();

        // Built once per process from the tracker configuration resource and shared through this
        // static field.
        TRACKER = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);

        DEFAULT_CROUTON = new Style.Builder().setBackgroundColor(R.color.green_transparant).build();
    }

    public static BaseActivity getActiveActivity() {
        return ACTIVE_ACTIVITY;
    }

    public static void setActiveActivity(BaseActivity activity) {
        ACTIVE_ACTIVITY = activity;
    }

    /**
     * position indexes the list in the order it is stored. The whole list is written back after the
     * removal.
     */
    public static void deleteResultFromFavorites(int position) {
        ResultArray results = PrefUtils.getObjectPref(C.PREF_FAVORITES, ResultArray.class);
        results.getResults().remove(position);
        PrefUtils.setObjectPref(C.PREF_FAVORITES, results);
    }

    public static void addResultToFavorites(Result result) {
        ResultArray resultArray = PrefUtils.getObjectPref(C.PREF_FAVORITES, ResultArray.class);

        // Missing or empty stored data starts a fresh list, so the first favorite saved produces a
        // one-element array. Both branches append the result and write the whole array back.
        if (resultArray == null || resultArray.getResults() == null || resultArray.getResults().size() == 0) {
            resultArray = new ResultArray();
            resultArray.setResults(new ArrayList<Result>());
            resultArray.getResults().add(result);
            PrefUtils.setObjectPref(C.PREF_FAVORITES, resultArray);
        } else {
            resultArray.getResults().add(result);
            PrefUtils.setObjectPref(C.PREF_FAVORITES, resultArray);
        }

        // The confirmation shows on the registered activity, with the favorite's name filled into
        // the message string.
        Crouton.showText(App.getActiveActivity(), App.getActiveActivity().getString(R.string.favorite_added, result.getName()), App.DEFAULT_CROUTON);
    }

    public static ArrayList<Result> getFavorites() {
        ResultArray results = PrefUtils.getObjectPref(C.PREF_FAVORITES, ResultArray.class);
        // Null means nothing has been stored yet, so callers get an empty list instead.
        if (results == null) {
            return new ArrayList<Result>();
        }
        return results.getResults();
    }

    public static void copyText(Context c, String text, String toastText) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Easy IBAN", text);
        // This replaces whatever the clipboard held, then shows toastText on the registered
        // activity.
        clipboard.setPrimaryClip(clip);
        Crouton.showText(App.getActiveActivity(), toastText, App.DEFAULT_CROUTON);
    }

    public static void checkForUpdates() {
        // The version check is bound to the registered activity and reads its version content from
        // a fixed location.
        WVersionManager versionManager = new WVersionManager(App.getActiveActivity());
        versionManager.setVersionContentUrl("http://bit.ly/UpdateIban");
        versionManager.checkVersion();
    }

}
