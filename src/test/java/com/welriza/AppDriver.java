/*
 * Test helper that drives the app under Robolectric. start opens the manifest's launcher activity,
 * then whatever that activity started, so the stored password flag decides which screen a test
 * gets. open, idle and shows run the main looper so that posted work and queued croutons happen
 * before assertions. reset must run before each test because the prefs and the crouton queue
 * outlive a single test. setPassword stores a password in the unsalted MD5 form.
 */
package com.welriza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welriza.util.PrefUtils;
import com.welriza.util.StringUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Opens the app as Android would, the manifest's launcher activity and then the activity it
 * starts, and reads and types on its screens.
 */
public class AppDriver {

    /**
     * Five digits, one for each field that enterPassword fills.
     */
    public static final String PASSWORD = "12345";

    public static Activity start() {
        Context app = RuntimeEnvironment.getApplication();
        Activity launcher = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // getNextStartedActivity gives the intent the launcher started during its setup, or null
        // if it started none, in which case open throws.
        return open(shadowOf(launcher).getNextStartedActivity());
    }

    /** Builds, creates and resumes the activity an intent names, then runs the main looper. */
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The cast is unchecked: the caller's T must match the class the intent names, or a
            // ClassCastException comes at the caller's assignment.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, post-create and resume, and makes the activity visible.
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs the tasks already due, such as work posted during onCreate and onResume.
            idle(0);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task due up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * PrefUtils keeps one prefs file and Crouton one queue for the process, so each test starts by
     * emptying both.
     */
    public static void reset() {
        // commit() writes at once, so the cleared prefs are in place before the app starts.
        PrefUtils.getPrefs(RuntimeEnvironment.getApplication()).edit().clear().commit();
        Crouton.cancelAllCroutons();
    }

    public static void setPassword() {
        Context app = RuntimeEnvironment.getApplication();
        // Stored as a plain MD5 with no salt, the older format that hashPassword still accepts.
        // The tests therefore also cover rewriting it in salted form.
        PrefUtils.setStringPref(app, C.PREF_PASSWORD, StringUtils.md5(PASSWORD));
        PrefUtils.setBooleanPref(app, C.PREF_PASSWORD_SET, true);
    }

    /** The text on the clipboard. */
    public static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Expects a clip to be present: with an empty clipboard getPrimaryClip gives null and this
        // throws.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Types one digit into each of the password screen's five fields. */
    public static void enterPassword(Activity activity, String password) {
        // The password needs at least five characters or substring throws; only the first five are
        // typed.
        int[] fields = {R.id.etPw1, R.id.etPw2, R.id.etPw3, R.id.etPw4, R.id.etPw5};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(password.substring(i, i + 1));
        }
    }

    /**
     * Whether a view with this text shows in the activity's window, running the main looper's
     * tasks one at a time until it does: croutons show one after another.
     */
    public static boolean shows(Activity activity, String text) {
        View decor = activity.getWindow().getDecorView();
        // At most 100 tasks. runOneTask advances the looper clock to each task's time, so croutons
        // delayed behind others appear without real waiting.
        for (int i = 0; i < 100 && find(decor, text) == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return find(decor, text) != null;
    }

    public static View find(View view, String text) {
        // Searches depth first, parent before children, and returns the first TextView whose whole
        // text matches exactly; buttons count because they are TextViews.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
