/*
 * Turns a domestic bank account number and a chosen bank into an IBAN and BIC, and hosts the side
 * drawer menu. Changing the spinner or typing in the account field calls calculateIban, which
 * either fills the result views and stores mCurrentResult or clears both through resetFields. The
 * copy taps and the favorite button read mCurrentResult, so they work only after a valid
 * conversion. Drawer menu picks arrive in onMenuItemClicked. Erasing data goes through a confirm
 * dialog, then through PasswordActivity when a password is set, and the result comes back in
 * onActivityResult.
 */
package com.welriza.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welriza.App;
import com.welriza.C;
import com.welriza.R;
import com.welriza.adapter.BankSpinnerAdapter;
import com.welriza.fragment.AddFavoriteFragment;
import com.welriza.fragment.DisclaimerFragment;
import com.welriza.fragment.MainMenuFragment;
import com.welriza.model.Result;
import com.welriza.model.ResultArray;
import com.welriza.util.AnimationUtils;
import com.welriza.util.Modulo97;
import com.welriza.util.PrefUtils;
import com.welriza.util.Proef11;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.view.CardView;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements MainMenuFragment.MainMenuListener {

    /**
     * Intent extra key for a message shown as a Crouton when the activity is created; only
     * startWithCrouton sets it.
     */
    public static final String EXTRA_MESSAGE = "crouton_txt";
    private static final String TAG = "MainActivity";
    private Context mContext;
    private TextView tvBicResult, tvIbanResult;
    private RelativeLayout rlBicResult, rlIbanResult;
    private CardView cvConverter;
    private TextView tvBankAccount;
    private Spinner spBankSelector;
    private EditText etBankAccount;
    private RelativeLayout rlContent;
    private FrameLayout flDrawer;
    /**
     * Last X offset applied on the pre-Honeycomb path. It is the start point of the next
     * TranslateAnimation, because that path moves the content with an animation instead of setting
     * a translation property.
     */
    private float mLastTranslate = 0.0f;
    private DrawerLayout dlMenuDrawer;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * The bank id, BIC and name arrays are indexed by spinner position. They must keep the same
     * order as the icon list in populateSpinner, where index 0 is the empty placeholder entry.
     */
    private String[] mBankIds;
    private String[] mBankBics;
    private String[] mBankNames;
    /**
     * The last valid conversion, or null whenever the input is invalid; the copy taps and the
     * favorite button check it before acting.
     */
    private Result mCurrentResult;
    private String mBankNr;
    private String mSelectedBankId;

    /**************************************************************************
     * STATIC METHODS
     **************************************************************************/

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Used by format() to relaunch this screen with a confirmation message after data is erased.
     */
    public static void startWithCrouton(Activity activity, String msg) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(EXTRA_MESSAGE, msg);
        activity.startActivity(intent);

    }

    /**************************************************************************
     * OVERRIDE METHODS
     **************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Shows the message passed in through EXTRA_MESSAGE by startWithCrouton.
        if (getIntent().getExtras() != null) {
            String msg = getIntent().getStringExtra(EXTRA_MESSAGE);
            Crouton.showText(this, msg, App.DEFAULT_CROUTON);
        }
        // Kept so the anonymous listeners and shareApp can reach this activity as a Context.
        mContext = this;
        // Check for update
        App.checkForUpdates();
        // Init views
        loadViews();
        // loadViews must run first, because it assigns spBankSelector and etBankAccount before the
        // listeners are attached here.
        spBankSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Position 0 is the placeholder with no bank id, so it clears the result instead
                // of converting.
                if (position != 0) {
                    String bank = etBankAccount.getText().toString();
                    calculateIban(bank);
                } else {
                    resetFields();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        etBankAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the IBAN updates live as the user types; with no bank
                // chosen it only clears.
                if (spBankSelector.getSelectedItemPosition() != 0) {
                    String bank = etBankAccount.getText().toString();
                    calculateIban(bank);
                } else {
                    resetFields();
                }
            }
        });
        rlIbanResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies only a computed IBAN. Otherwise it shows the invalid-account alert and
                // animates the account label.
                if (mCurrentResult != null) {
                    App.copyText(mContext, tvIbanResult.getText().toString(), getString(R.string.copy_iban));
                } else {
                    Crouton.showText(App.getActiveActivity(), getString(R.string.bank_account_invalid), Style.ALERT);
                    AnimationUtils.invalidInput(tvBankAccount);
                }
            }
        });
        rlBicResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentResult != null) {
                    App.copyText(mContext, tvBicResult.getText().toString(), getString(R.string.copy_bic));
                } else {
                    Crouton.showText(App.getActiveActivity(), getString(R.string.bank_account_invalid), Style.ALERT);
                    AnimationUtils.invalidInput(tvBankAccount);
                }
            }
        });
        // Create the drawer toggle
        // Remove the scrim
        dlMenuDrawer.setScrimColor(Color.TRANSPARENT);
        // The toggle drives the action bar home icon. Its onDrawerSlide override also slides and
        // fades the main content along with the drawer.
        mDrawerToggle = new ActionBarDrawerToggle(this, dlMenuDrawer,
                R.drawable.easy_iban_ic_navigation_drawer, 0, 0) {

            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // The content moves by the same distance as the visible drawer width; for example,
                // a 300 px drawer at slideOffset 0.5 shifts the content 150 px.
                float moveFactor = (flDrawer.getWidth() * slideOffset);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    rlContent.setTranslationX(moveFactor);
                    // Fades to alpha 0.3 when fully open: at offset 0.5, alpha is 1 - 0.35 = 0.65.
                    rlContent.setAlpha(1 - (.7f * slideOffset));
                } else {
                    // A zero-duration animation with fillAfter keeps the content at moveFactor on
                    // old platforms. It starts from mLastTranslate, so successive slides chain
                    // without jumping.
                    TranslateAnimation anim = new TranslateAnimation(mLastTranslate, moveFactor, 0.0f, 0.0f);
                    anim.setDuration(0);
                    anim.setFillAfter(true);
                    rlContent.startAnimation(anim);
                    mLastTranslate = moveFactor;
                }
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Rebuilds the options menu whenever the drawer opens or closes.
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }
        };
        // Set the drawer toggle as the DrawerListener
        dlMenuDrawer.setDrawerListener(mDrawerToggle);
        // Populate the menu with the MainMenuFragment
        populateMenu();
        populateSpinner();
        loadAdInto(R.id.llAdContainer);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_favorites, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The favorites action opens FavoritesActivity. The home icon opens or closes the left
        // drawer, and every other item goes to the superclass.
        if (item.getItemId() == R.id.miFavorites) {
            FavoritesActivity.start(this);
        } else if (item.getItemId() == android.R.id.home) {
            if (dlMenuDrawer.isDrawerOpen(Gravity.LEFT)) {
                dlMenuDrawer.closeDrawers();
            } else {
                dlMenuDrawer.openDrawer(Gravity.LEFT);
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**************************************************************************
     * CLASS SPECIFIC METHODS
     **************************************************************************/

    private void populateMenu() {
        MainMenuFragment menuFragment = MainMenuFragment.createInstance();
        menuFragment.setListener(this);
        replaceFragment(R.id.left_drawer, menuFragment);
    }

    private void populateSpinner() {
        ArrayList<Integer> icons = new ArrayList<>();
        // Index 0 is the transparent placeholder matching spinner position 0; the following icons
        // must line up with the resource arrays.
        icons.add(android.R.color.transparent);
        icons.add(R.drawable.ic_abn);
        icons.add(R.drawable.ic_asn);
        icons.add(R.drawable.ic_ing);
        icons.add(R.drawable.ic_knab);
        icons.add(R.drawable.ic_rabo);
        icons.add(R.drawable.ic_regiobank);
        icons.add(R.drawable.ic_sns);
        icons.add(R.drawable.ic_triodos);
        icons.add(R.drawable.ic_lanschot);

        // mBankNames is already filled by loadViews, which onCreate calls before this method.
        BankSpinnerAdapter adapter = new BankSpinnerAdapter(this, mBankNames, icons);
        spBankSelector.setAdapter(adapter);
    }

    /**
     * Validates the raw input with Proef11, left-pads it with zeros to 10 digits, and builds the
     * IBAN from the selected bank id. The result views and mCurrentResult are always updated
     * together.
     */
    private void calculateIban(String bank) {
        // Validate bank account
        // True parameter = ING bank account search, otherwise not needed
        if (Proef11.isBankAccountValid(bank, spBankSelector.getSelectedItemPosition() == 3)) {
            // Add 0's before the bankaccountnumber
            int runAmount = 10 - bank.length();
            // For example, "12345" gives runAmount 5 and becomes "0000012345". Input longer than
            // 10 digits gives a negative runAmount, so the loop never runs.
            String add = "";
            for (int i = 0; i < runAmount; i++) {
                add += "0";
            }
            // Only input longer than 10 digits fails the length check below. In that case
            // mCurrentResult is cleared and the views are disabled, but their previous text is
            // left in place.
            bank = add + bank;
            // Check to see if it is actually the correct length
            if (bank.length() == 10) {
                // Get id from array + calculate check iban
                String bankId = mBankIds[spBankSelector.getSelectedItemPosition()];
                // Check digits are 98 minus the checksum of the account with placeholder check
                // digits "00". For example, a checksum of 91 gives 7.
                int check = 98 - Modulo97.checksum("NL00" + bankId + bank);
                String iban;
                // Add nullpadding for less than 10
                if (check < 10) {
                    // The check digits must always be two characters, so 7 becomes "NL07 ...".
                    iban = "NL" + "0" + check + " " + bankId + " " + bank;
                } else {
                    iban = "NL" + check + " " + bankId + " " + bank;
                }

                String bic = mBankBics[spBankSelector.getSelectedItemPosition()];
                // Create result element
                Result r = new Result();
                r.setBankName(mBankNames[spBankSelector.getSelectedItemPosition()]);
                r.setBankId(bankId);
                r.setBankAccount(bank);
                r.setIban(iban);
                r.setBic(bic);
                // Stored so the copy and favorite actions act on this exact conversion.
                mCurrentResult = r;
                // Set fields
                tvIbanResult.setEnabled(true);
                tvIbanResult.setText(iban);
                tvBicResult.setEnabled(true);
                tvBicResult.setText(bic);
            } else {
                mCurrentResult = null;
                tvIbanResult.setEnabled(false);
                tvBicResult.setEnabled(false);
            }
        } else {
            resetFields();
        }
    }

    private void resetFields() {
        // Clearing mCurrentResult here blocks copying and saving a favorite until a new valid
        // conversion exists.
        mCurrentResult = null;
        tvIbanResult.setEnabled(false);
        tvBicResult.setEnabled(false);
        tvIbanResult.setText("");
        tvBicResult.setText("");
        tvIbanResult.setHint(getString(R.string.bank_account_invalid));
        tvBicResult.setHint(getString(R.string.bank_account_invalid));
    }

    private void loadViews() {
        // Setup the UI
        setupCardsUI();
        // The bank arrays must be loaded before populateSpinner and before any calculateIban call
        // indexes them.
        mBankIds = getResources().getStringArray(R.array.bank_ids);
        mBankNames = getResources().getStringArray(R.array.bank_names);
        mBankBics = getResources().getStringArray(R.array.bank_bic);
        //Spinners
        spBankSelector = (Spinner) findViewById(R.id.spBankSelector);
        //EditTexts
        etBankAccount = (EditText) findViewById(R.id.etBankAccount);
        etBankAccount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Closes the soft keyboard on the keyboard action; returning false lets the
                // default editor action still run.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etBankAccount.getWindowToken(), 0);
                return false;
            }
        });
        //Textviews
        tvBankAccount = (TextView) findViewById(R.id.tvBankAccount);
        tvBicResult = (TextView) findViewById(R.id.tvBicResult);
        tvIbanResult = (TextView) findViewById(R.id.tvIbanResult);
        //RelativeLayouts
        rlBicResult = (RelativeLayout) findViewById(R.id.rlBicResult);
        rlIbanResult = (RelativeLayout) findViewById(R.id.rlIbanResult);
        // Other views
        rlContent = (RelativeLayout) findViewById(R.id.content_frame);
        flDrawer = (FrameLayout) findViewById(R.id.left_drawer);
        dlMenuDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
    }

    private void setupCardsUI() {
        // Add card
        CardView cardConverterView = (CardView) findViewById(R.id.cvConverter);
        // Builds the converter card from card_converter and the result card from card_result. Each
        // gets a CardHeader titled from string resources.
        Card cardConverter = new Card(this, R.layout.card_converter);

        CardHeader converterHeader = new CardHeader(this);
        converterHeader.setTitle(getString(R.string.convert_title));
        cardConverter.addCardHeader(converterHeader);

        cardConverterView.setCard(cardConverter);
        // Add card
        CardView cardResultView = (CardView) findViewById(R.id.cvResult);
        Card cardResult = new Card(this, R.layout.card_result);

        CardHeader header = new CardHeader(this);
        header.setOtherButtonVisible(true);
        header.setOtherButtonDrawable(R.drawable.ic_favorite);
        header.setOtherButtonClickListener(new CardHeader.OnClickCardHeaderOtherButtonListener() {
            @Override
            public void onButtonItemClick(Card card, View view) {
                // Opens the add-favorite dialog only when a valid result exists; otherwise it
                // gives the same invalid-input feedback as the copy taps.
                if (mCurrentResult != null) {
                    AddFavoriteFragment.createInstance(mCurrentResult).show(getSupportFragmentManager());
                } else {
                    Crouton.showText(App.getActiveActivity(), getString(R.string.bank_account_invalid), Style.ALERT);
                    AnimationUtils.invalidInput(tvBankAccount);
                }
            }
        });
        header.setTitle(getString(R.string.result_title));

        cardResult.addCardHeader(header);

        cardResultView.setCard(cardResult);
    }

    @Override
    public void onMenuItemClicked(int menuItem) {
        // Close drawer
        dlMenuDrawer.closeDrawers();
        // Password
        if (menuItem == MainMenuFragment.MENU_PASSWORD) {
            // Starting with MODE_SET uses that mode as the request code, and onActivityResult then
            // shows the password-set message.
            PasswordActivity.startForResult(this, PasswordActivity.MODE_SET);
        }
        // Disclaimer
        if (menuItem == MainMenuFragment.MENU_DISCLAIMER) {
            DisclaimerFragment.createInstance().show(getSupportFragmentManager());
        }
        // Format
        if (menuItem == MainMenuFragment.MENU_ERASE) {
            formatApp();
        }
        // Share this app
        if (menuItem == MainMenuFragment.MENU_SHARE) {
            shareApp();
        }
    }

    private void formatApp() {
        // Asks for confirmation; only the positive button moves on to doFormat.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.message_erase_all_data))
                .setTitle(getString(R.string.title_erase_all_data))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doFormat();
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    private void doFormat() {
        // With a password set, the wipe waits for PasswordActivity to return RESULT_OK in
        // MODE_GUESS; otherwise it runs at once.
        if (PrefUtils.getBooleanPref(C.PREF_PASSWORD_SET, false)) {
            // 2 = GUESS MODE
            PasswordActivity.startForResult(this, PasswordActivity.MODE_GUESS);
        } else {
            format();
        }
    }

    private void format() {
        // Set flags to default and overwrite data
        PrefUtils.setBooleanPref(C.PREF_PASSWORD_SET, false);
        // Replaces the stored favorites with an empty ResultArray and clears the password flag.
        PrefUtils.setObjectPref(C.PREF_FAVORITES, new ResultArray());
        // Finish activity
        finish();
        //start activity
        MainActivity.startWithCrouton(this, getString(R.string.data_erased));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Correct password
        if (requestCode == PasswordActivity.MODE_GUESS) {
            if (resultCode == RESULT_OK) {
                // Do format
                format();
            }
            // New password set
        } else if (requestCode == PasswordActivity.MODE_SET) {
            if (resultCode == RESULT_OK) {
                Crouton.showText(this, getString(R.string.password_set), App.DEFAULT_CROUTON);
            }
        }
    }

    private void shareApp() {
        // Sends the share text and app name as a plain-text ACTION_SEND through a chooser.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        final String shareBody = mContext.getString(R.string.share_text);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }


}
