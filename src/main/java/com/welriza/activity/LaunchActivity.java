/*
 * Picks the first real screen from the stored password flag: PasswordActivity in guess mode when
 * the flag is true, MainActivity otherwise. It then finishes itself.
 */
package com.welriza.activity;

import android.app.Activity;
import android.os.Bundle;

import com.welriza.C;
import com.welriza.util.PrefUtils;

/**
 * The app's start: it asks for the password when one is set, and otherwise opens the main screen.
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PrefUtils.getBooleanPref(this, C.PREF_PASSWORD_SET, false)) {
            PasswordActivity.start(this, PasswordActivity.MODE_GUESS);
        } else {
            MainActivity.start(this);
        }
        // Finishing leaves only the started screen, so Back does not return here.
        finish();
    }

}
