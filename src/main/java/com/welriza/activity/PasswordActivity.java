/*
 * Reads a five-character PIN typed one character per field and either sets a new password or
 * checks a stored one. The shared text watcher moves focus to the first empty field and, once all
 * five are filled, joins them and calls commitPassword. MODE_SET asks twice and stores a hash only
 * when both entries match. MODE_GUESS hashes the entry with the stored value and compares. The
 * result is a return to the caller (startForResult) or a launch of MainActivity (start).
 */
package com.welriza.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welriza.C;
import com.welriza.R;
import com.welriza.util.PrefUtils;
import com.welriza.util.StringUtils;

public class PasswordActivity extends BaseActivity {

    public static final String ARGS_MODE = "arg_mode";
    /**
     * When true, a correct guess returns RESULT_OK to the caller instead of opening MainActivity.
     */
    public static final String ARGS_CONSUME = "arg_consume";
    /**
     * The mode values also serve as request codes, which the calling activity matches in
     * onActivityResult.
     */
    public static final int MODE_SET = 1;
    public static final int MODE_GUESS = 2;
    public static final String PASSWORD_CORRECT = "password_correct";
    private static final String TAG = "PasswordActivity";
    // Global vars
    private int mMode;
    /**
     * In MODE_SET, step 1 takes the first entry and step 2 the confirmation.
     */
    private int mStep = 1;
    private String mPassword;
    private String mPasswordCheck;

    private boolean mConsume;

    // Views
    private TextView tvStatus;
    private EditText etPw1, etPw2, etPw3, etPw4, etPw5;

    public static void start(Activity activity, int mode) {
        Intent intent = new Intent(activity, PasswordActivity.class);
        intent.putExtra(ARGS_MODE, mode);
        intent.putExtra(ARGS_CONSUME, false);
        activity.startActivity(intent);
    }

    public static void startForResult(Activity activity, int mode) {
        Intent intent = new Intent(activity, PasswordActivity.class);
        intent.putExtra(ARGS_MODE, mode);
        intent.putExtra(ARGS_CONSUME, true);
        activity.startActivityForResult(intent, mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        // Set the mode for this remainder of this screen, two modes available
        mMode = getIntent().getIntExtra(ARGS_MODE, 0);
        mConsume = getIntent().getBooleanExtra(ARGS_CONSUME, false);

        loadViews();

        if (mMode == MODE_SET) {
            tvStatus.setText(getString(R.string.password_desired));

        }
    }

    private void commitPassword(String password) {
        if (mMode == MODE_GUESS) {
            // Hash password with the salt of the stored hash
            String stored = PrefUtils.getStringPref(C.PREF_PASSWORD);
            String guess = StringUtils.hashPassword(password, stored);
            // Correct
            if (guess.equals(stored)) {
                // Store it again salted, in case it was an older plain MD5
                PrefUtils.setStringPref(C.PREF_PASSWORD, StringUtils.hashPassword(password, null));
                // Launched with start(): go to the main screen and drop this one from the back
                // stack.
                if (!mConsume) {
                    MainActivity.start(this);
                    finish();
                } else {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result", PASSWORD_CORRECT);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
                // Incorrect
            } else {
                // A wrong guess clears all fields, refocuses the first one, and shows a red error;
                // there is no attempt limit here.
                resetFields(etPw1);
                tvStatus.setText(getString(R.string.password_incorrect));
                tvStatus.setTextColor(Color.RED);
            }
        }
        if (mMode == MODE_SET) {
            switch (mStep) {
                case 1:
                    tvStatus.setText(getString(R.string.password_again));
                    // The first entry is kept only in memory until the confirmation matches.
                    mPassword = password;
                    mStep = 2;
                    resetFields(etPw1);
                    break;
                case 2:
                    mPasswordCheck = password;
                    // Only a matching second entry is hashed and stored, and the PREF_PASSWORD_SET
                    // flag is set that MainActivity.doFormat checks.
                    if (mPasswordCheck.equals(mPassword)) {
                        PrefUtils.setStringPref(C.PREF_PASSWORD, StringUtils.hashPassword(mPassword, null));
                        PrefUtils.setBooleanPref(C.PREF_PASSWORD_SET, true);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        tvStatus.setText(getString(R.string.password_control_error));
                        // On mismatch, both entries are dropped and the flow returns to step 1.
                        mPasswordCheck = "";
                        mPassword = "";
                        mStep = 1;
                        resetFields(etPw1);
                    }
                    break;

            }
        }
    }

    private void resetFields(EditText newFocus) {
        // Each setText fires mTextWatcher. Because etPw1 is empty, the watcher only moves focus
        // there, so clearing never re-commits.
        etPw1.setText("");
        etPw2.setText("");
        etPw3.setText("");
        etPw4.setText("");
        etPw5.setText("");
        newFocus.requestFocus();
    }

    private void loadViews() {
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        etPw1 = (EditText) findViewById(R.id.etPw1);
        etPw2 = (EditText) findViewById(R.id.etPw2);
        etPw3 = (EditText) findViewById(R.id.etPw3);
        etPw4 = (EditText) findViewById(R.id.etPw4);
        etPw5 = (EditText) findViewById(R.id.etPw5);
        // Text transformers
        etPw1.setTransformationMethod(new AsteriskTransformer());
        etPw2.setTransformationMethod(new AsteriskTransformer());
        etPw3.setTransformationMethod(new AsteriskTransformer());
        etPw4.setTransformationMethod(new AsteriskTransformer());
        etPw5.setTransformationMethod(new AsteriskTransformer());
        // Text watcher
        etPw1.addTextChangedListener(mTextWatcher);
        etPw2.addTextChangedListener(mTextWatcher);
        etPw3.addTextChangedListener(mTextWatcher);
        etPw4.addTextChangedListener(mTextWatcher);
        etPw5.addTextChangedListener(mTextWatcher);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Focus goes to the first empty field in order, so deleting a middle character sends
            // the cursor back to that gap.
            if (etPw1.getText().toString().length() == 0) {
                etPw1.requestFocus();
            } else if (etPw2.getText().toString().length() == 0) {
                etPw2.requestFocus();
            } else if (etPw3.getText().toString().length() == 0) {
                etPw3.requestFocus();
            } else if (etPw4.getText().toString().length() == 0) {
                etPw4.requestFocus();
            } else if (etPw5.getText().toString().length() == 0) {
                etPw5.requestFocus();
            } else {
                // Reached only when all five fields are non-empty. For example, fields 1,2,3,4,5
                // give "12345".
                String password = etPw1.getText().toString()
                        + etPw2.getText().toString()
                        + etPw3.getText().toString()
                        + etPw4.getText().toString()
                        + etPw5.getText().toString();
                // Commit
                commitPassword(password);
            }
        }
    };

    /**
     * Displays every character as '*'. Because the length is kept, cursor and selection positions
     * still match the real text.
     */
    public class AsteriskTransformer extends PasswordTransformationMethod {

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        private class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;

            public PasswordCharSequence(CharSequence source) {
                mSource = source; // Store char sequence
            }

            public char charAt(int index) {
                // Every index shows an asterisk, whatever the actual character is.
                return '*';
            }

            public int length() {
                return mSource.length(); // Return default
            }

            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end); // Return default
            }
        }


    }

}
