/*
 * Robolectric tests of the main screen. Each starts the app with cleared prefs and no password, so
 * the launcher opens MainActivity. They drive the conversion form by picking a bank in the spinner
 * and typing an account number, then check the IBAN and BIC fields and copying. They also cover
 * saving favorites through the dialog tagged "dialog", the menu drawer, erasing all data with and
 * without a password, sharing, the update check and the banner. Croutons are awaited with
 * AppDriver.shows because they appear through queued looper tasks.
 */
package com.welriza;

import static com.welriza.AppDriver.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;
import com.welriza.activity.MainActivity;
import com.welriza.activity.PasswordActivity;
import com.welriza.model.Result;
import com.welriza.util.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity main;

    @Before
    public void setUp() {
        AppDriver.reset();
        main = (MainActivity) AppDriver.start();
    }

    /**
     * bank is a spinner position. 0 is the prompt, and the expected BICs show that 1 is ABNA, 3 is
     * INGB and 5 is RABO. Idling runs any looper work that the selection or typing queued before
     * the result is read.
     */
    private void convert(int bank, String account) {
        ((Spinner) main.findViewById(R.id.spBankSelector)).setSelection(bank);
        ((EditText) main.findViewById(R.id.etBankAccount)).setText(account);
        AppDriver.idle(0);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void clickFavoriteButton() {
        // The favorite button is found by position, as the second child of the result card's first
        // child, so a layout change there breaks this helper.
        ViewGroup header = (ViewGroup) ((ViewGroup) main.findViewById(R.id.cvResult)).getChildAt(0);
        header.getChildAt(1).performClick();
        // The dialog is added by a fragment transaction; executing it now lets findFragmentByTag
        // see it.
        main.getSupportFragmentManager().executePendingTransactions();
    }

    private AlertDialog eraseAndConfirm() {
        main.findViewById(R.id.tvErase).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirms the erase question. Afterwards the tests see either the data erased or a
        // password request.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(0);
        return dialog;
    }

    @Test
    public void convertShowsIbanAndBicAndClearsThemForAnInvalidNumber() {
        convert(1, "417164300");
        // The account is padded to ten digits after the bank code: 417164300 becomes 0417164300
        // with check digits 91, grouped by four with spaces.
        assertEquals("NL91 ABNA 0417164300", text(R.id.tvIbanResult));
        assertEquals("ABNANL2A", text(R.id.tvBicResult));

        // Seven digits at ING are padded the same way, to 0001234567.
        convert(3, "1234567");
        assertEquals("NL20 INGB 0001234567", text(R.id.tvIbanResult));
        assertEquals("INGBNL2A", text(R.id.tvBicResult));

        // An empty number is invalid: both results clear and the IBAN field's hint shows the
        // invalid message.
        convert(5, "");
        assertEquals("", text(R.id.tvIbanResult));
        assertEquals("", text(R.id.tvBicResult));
        assertEquals(main.getString(R.string.bank_account_invalid),
                ((TextView) main.findViewById(R.id.tvIbanResult)).getHint().toString());
    }

    @Test
    public void convertPadsCheckDigitsBelowTen() {
        // Check digits below ten keep their leading zero, giving NL04 rather than NL4.
        convert(5, "100000096");

        assertEquals("NL04 RABO 0100000096", text(R.id.tvIbanResult));
    }

    @Test
    public void bankSpinnerShowsThePromptThenBankNames() {
        Spinner spinner = (Spinner) main.findViewById(R.id.spBankSelector);
        // getView is handed recycled views on purpose: the prompt's view is reused for ING, then
        // ING's view for the prompt, so each call must reset title and icon.
        ViewGroup prompt = (ViewGroup) spinner.getAdapter().getView(0, null, spinner);
        ViewGroup ing = (ViewGroup) spinner.getAdapter().getView(3, prompt, spinner);

        // Ten entries: the prompt plus the banks.
        assertEquals(10, spinner.getAdapter().getCount());
        assertEquals("ING", ((TextView) ing.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(android.view.View.VISIBLE, ing.findViewById(R.id.ivIcon).getVisibility());
        ViewGroup again = (ViewGroup) spinner.getAdapter().getView(0, ing, spinner);
        assertEquals(main.getString(R.string.select_bank), ((TextView) again.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void tappingTheResultCopiesItOrWarnsWithoutOne() {
        // Before any conversion, a tap only shows the invalid-number crouton.
        main.findViewById(R.id.rlIbanResult).performClick();
        assertTrue(shows(main, main.getString(R.string.bank_account_invalid)));

        convert(5, "123456789");
        main.findViewById(R.id.rlIbanResult).performClick();
        // The IBAN is copied with its spaces, as displayed.
        assertEquals("NL44 RABO 0123456789", AppDriver.clipboard());
        assertTrue(shows(main, main.getString(R.string.copy_iban)));

        main.findViewById(R.id.rlBicResult).performClick();
        // The BIC field copies on its own tap.
        assertEquals("RABONL2U", AppDriver.clipboard());
    }

    @Test
    public void favoriteButtonSavesTheResultUnderAName() {
        clickFavoriteButton();
        // With no result, the button opens no dialog and warns instead.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertTrue(shows(main, main.getString(R.string.bank_account_invalid)));

        convert(1, "417164300");
        clickFavoriteButton();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        // The dialog shows the current IBAN and BIC, which are saved with the name and note typed
        // below.
        assertEquals("NL91 ABNA 0417164300", ((TextView) dialog.getView().findViewById(R.id.tvIban)).getText().toString());
        assertEquals("ABNANL2A", ((TextView) dialog.getView().findViewById(R.id.tvBic)).getText().toString());
        ((EditText) dialog.getView().findViewById(R.id.etName)).setText("Landlord");
        ((EditText) dialog.getView().findViewById(R.id.etSpecial)).setText("Rent");
        dialog.getView().findViewById(R.id.bSave).performClick();

        Result saved = App.getFavorites().get(0);
        assertEquals("Landlord", saved.getName());
        assertEquals("Rent", saved.getDescription());
        assertEquals("NL91 ABNA 0417164300", saved.getIban());
        // The favorite is also stored as JSON under PREF_FAVORITES plus JSON_POSTFIX, where the
        // quoted name appears.
        assertTrue(PrefUtils.getStringPref(main, C.PREF_FAVORITES + PrefUtils.JSON_POSTFIX, "").contains("\"Landlord\""));
        // The crouton text is favorite_added formatted with the name.
        assertTrue(shows(main, main.getString(R.string.favorite_added, "Landlord")));
        AppDriver.idle(0);
        // The idle above lets the dismissal transaction run, after which nothing holds the dialog
        // tag.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void favoriteWithoutNameIsNotSaved() {
        convert(1, "417164300");
        clickFavoriteButton();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");

        // Enter in the note field tries to save while the name field is still empty.
        dialog.getView().findViewById(R.id.etSpecial).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppDriver.idle(0);

        assertTrue(App.getFavorites().isEmpty());
        // Nothing is stored, and the dialog stays open so a name can be typed.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    /**
     * Clicks the home button, then runs the frames in which the drawer slides: Robolectric draws
     * none, so computeScroll runs as each frame's draw would run it.
     */
    private void clickHomeAndSlide(DrawerLayout drawer) {
        shadowOf(main).clickMenuItem(android.R.id.home);
        // 30 frames of 16 ms, about half a second of sliding.
        for (int i = 0; i < 30; i++) {
            AppDriver.idle(16);
            drawer.computeScroll();
        }
    }

    @Test
    public void homeButtonOpensAndClosesTheMenuDrawer() {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // The action bar shows the home button as up, and that button toggles the drawer.
        assertTrue((main.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        clickHomeAndSlide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // The erase entry lives in the left drawer and is shown once the drawer is open.
        assertTrue(drawer.findViewById(R.id.left_drawer).findViewById(R.id.tvErase).isShown());

        clickHomeAndSlide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void disclaimerOpensADialogWithItsText() {
        main.findViewById(R.id.tvDisclaimer).performClick();
        // Lets the dialog fragment's show transaction run.
        AppDriver.idle(0);

        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog.getDialog().isShowing());
        // The disclaimer text is found as the whole text of one view in the dialog.
        assertNotNull(AppDriver.find(dialog.getView(), main.getString(R.string.disclaimer_text)));
    }

    @Test
    public void eraseWithoutPasswordErasesAtOnceAndRestartsTheMainScreen() {
        // An empty Result is enough to make the stored list non-empty.
        App.addResultToFavorites(new Result());

        AlertDialog dialog = eraseAndConfirm();

        assertEquals(main.getString(R.string.title_erase_all_data), shadowOf(dialog).getTitle().toString());
        assertEquals(main.getString(R.string.message_erase_all_data), shadowOf(dialog).getMessage().toString());
        // Erasing may leave no list at all, so null and empty both count as erased.
        assertTrue(App.getFavorites() == null || App.getFavorites().isEmpty());
        assertTrue(main.isFinishing());
        // Main finishes and starts itself again, and the new instance shows the data_erased
        // crouton.
        Activity restarted = AppDriver.open(shadowOf(main).getNextStartedActivity());
        assertTrue(shows(restarted, main.getString(R.string.data_erased)));
    }

    @Test
    public void eraseWithPasswordErasesOnlyAfterTheRightOne() {
        AppDriver.setPassword();
        App.addResultToFavorites(new Result());

        eraseAndConfirm();
        // With a password set, erasing first asks PasswordActivity for a result, with MODE_GUESS
        // as the request code, and erases nothing yet.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PasswordActivity.MODE_GUESS, request.requestCode);
        assertEquals(1, App.getFavorites().size());
        Activity password = AppDriver.open(request.intent);
        AppDriver.enterPassword(password, AppDriver.PASSWORD);
        // A right guess returns RESULT_OK, and the password flag is still set at this point.
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
        assertTrue(PrefUtils.getBooleanPref(main, C.PREF_PASSWORD_SET, false));
        // Only when main receives the OK does it erase the data and clear the password flag.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(password).getResultIntent());

        // The default here is true, so a false result means the flag is stored as false rather
        // than removed.
        assertFalse(PrefUtils.getBooleanPref(main, C.PREF_PASSWORD_SET, true));
        assertTrue(App.getFavorites() == null || App.getFavorites().isEmpty());
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareOffersTheShareText() {
        main.findViewById(R.id.tvShare).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        // Sharing goes through a chooser that wraps an ACTION_SEND carrying the share text, with
        // the app name as subject.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(main.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(main.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void updateCheckShowsTheTextOfANewerVersion() throws Exception {
        // Port 0 lets the system pick a free port. The handler answers every path with
        // version_code 2 and its text.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"version_code\": 2, \"content\": \"Version 2 is out\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String proxyPort = System.getProperty("http.proxyPort");
        // The http.proxyPort property is pointed at the local server so the update request reaches
        // it; the old value is put back in finally.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            App.checkForUpdates();
            // The check finishes off the test's thread, so the test polls up to 100 times at 50 ms
            // each, about five seconds, idling the looper so the dialog can appear.
            for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
                Thread.sleep(50);
                AppDriver.idle(0);
            }
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
            server.stop(0);
        }
        // The dialog's message is the content field from the response.
        assertEquals("Version 2 is out", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void mainScreenShowsTheBanner() {
        // Once the screen is set up, the first child of the banner container is an AdView.
        assertTrue(((ViewGroup) main.findViewById(R.id.llAdContainer)).getChildAt(0) instanceof AdView);
    }
}
