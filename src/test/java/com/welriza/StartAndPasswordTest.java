/*
 * Robolectric tests of start-up and the password screen. Each test clears the prefs. Tests that
 * need a password call AppDriver.setPassword, which stores the older unsalted MD5, so the launcher
 * opens PasswordActivity in guess mode. The tests check that a right guess opens MainActivity and
 * rewrites the stored value in salted form, and that a wrong one clears the fields. They also
 * check that setting a password from the main screen takes the same five digits twice.
 */
package com.welriza;

import static com.welriza.AppDriver.PASSWORD;
import static com.welriza.AppDriver.enterPassword;
import static com.welriza.AppDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.welriza.activity.MainActivity;
import com.welriza.activity.PasswordActivity;
import com.welriza.util.PrefUtils;
import com.welriza.util.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartAndPasswordTest {

    @Before
    public void setUp() {
        AppDriver.reset();
    }

    @Test
    public void startWithoutPasswordOpensTheMainScreen() {
        Activity screen = AppDriver.start();

        assertTrue(screen instanceof MainActivity);
        // Start-up also sets App's tracker and default crouton.
        assertNotNull(App.TRACKER);
        assertNotNull(App.DEFAULT_CROUTON);
    }

    @Test
    public void startWithPasswordAsksForItAndTheRightOneOpensTheMainScreen() {
        AppDriver.setPassword();
        Activity screen = AppDriver.start();
        assertTrue(screen instanceof PasswordActivity);
        // The mode travels as an int extra under ARGS_MODE.
        assertEquals(PasswordActivity.MODE_GUESS, screen.getIntent().getIntExtra(PasswordActivity.ARGS_MODE, 0));

        enterPassword(screen, PASSWORD);

        // A right guess starts MainActivity and finishes the password screen.
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        String stored = PrefUtils.getStringPref(screen, C.PREF_PASSWORD, "");
        // The stored value now reproduces itself when hashed with its own salt, and is no longer
        // the MD5 that setPassword stored.
        assertEquals(stored, StringUtils.hashPassword(PASSWORD, stored));
        assertNotEquals(StringUtils.md5(PASSWORD), stored);
    }

    @Test
    public void wrongPasswordShowsIncorrectInRedAndClearsTheFields() {
        AppDriver.setPassword();
        Activity screen = AppDriver.start();

        enterPassword(screen, "54321");

        TextView status = (TextView) screen.findViewById(R.id.tvStatus);
        assertEquals(screen.getString(R.string.password_incorrect), status.getText().toString());
        // A wrong entry shows the incorrect message in red, empties the fields and starts nothing.
        assertEquals(Color.RED, status.getCurrentTextColor());
        assertEquals("", ((EditText) screen.findViewById(R.id.etPw5)).getText().toString());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void setPasswordTwiceStoresItSaltedAndTheMainScreenSaysSo() {
        MainActivity main = (MainActivity) AppDriver.start();
        main.findViewById(R.id.tvPassword).performClick();
        // The password screen is opened for a result, so main can react when it returns.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        Activity screen = AppDriver.open(request.intent);
        // In set mode the status first asks for the desired password.
        assertEquals(screen.getString(R.string.password_desired), ((TextView) screen.findViewById(R.id.tvStatus)).getText().toString());

        enterPassword(screen, PASSWORD);
        // After the first entry the status asks for the password again, and the fields show '*'
        // for each typed character.
        assertEquals(screen.getString(R.string.password_again), ((TextView) screen.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals('*', ((EditText) screen.findViewById(R.id.etPw1)).getTransformationMethod()
                .getTransformation("7", null).charAt(0));
        enterPassword(screen, PASSWORD);

        // The second, matching entry sets RESULT_OK and stores the salted hash and the flag.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String stored = PrefUtils.getStringPref(main, C.PREF_PASSWORD, "");
        assertEquals(stored, StringUtils.hashPassword(PASSWORD, stored));
        assertNotEquals(StringUtils.md5(PASSWORD), stored);
        // A call without a stored value takes a new random salt, so its result differs from the
        // stored hash.
        assertNotEquals(stored, StringUtils.hashPassword(PASSWORD, null));
        assertTrue(PrefUtils.getBooleanPref(main, C.PREF_PASSWORD_SET, false));
        // Handing the result to main makes it show the password_set crouton.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        AppDriver.idle(0);
        assertTrue(shows(main, main.getString(R.string.password_set)));
    }

    @Test
    public void setPasswordMismatchStartsOver() {
        MainActivity main = (MainActivity) AppDriver.start();
        main.findViewById(R.id.tvPassword).performClick();
        Activity screen = AppDriver.open(shadowOf(main).getNextStartedActivity());

        enterPassword(screen, PASSWORD);
        enterPassword(screen, "54321");

        // A different second entry shows the control error and stores nothing.
        assertEquals(screen.getString(R.string.password_control_error), ((TextView) screen.findViewById(R.id.tvStatus)).getText().toString());
        assertFalse(PrefUtils.getBooleanPref(main, C.PREF_PASSWORD_SET, false));
        // The screen has started over: these two matching entries count as first and second, so
        // the stored hash now matches 54321.
        enterPassword(screen, "54321");
        enterPassword(screen, "54321");
        String stored = PrefUtils.getStringPref(main, C.PREF_PASSWORD, "");
        assertEquals(stored, StringUtils.hashPassword("54321", stored));
    }
}
