/*
 * Shows a dialog that saves a bank result as a favorite. The Result enters the fragment as a JSON
 * string in its arguments, and its BIC and IBAN are shown as plain text. The user adds a required
 * name and an optional second text. Saving runs from the button or from the Enter key on the
 * second field, and it checks the name first. It then stores a freshly deserialized copy with both
 * texts through App.addResultToFavorites, dismisses the dialog and calls showInterstial on the
 * hosting BaseActivity.
 */
package com.welriza.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welriza.App;
import com.welriza.R;
import com.welriza.activity.BaseActivity;
import com.welriza.model.Result;
import com.welriza.util.AnimationUtils;
import com.welriza.util.SerializeUtils;

public class AddFavoriteFragment extends DialogFragment {

    public static final String ARGS_RESULT = "args_result";

    private View mRoot;

    private EditText etName;
    private EditText etSpecial;
    private TextView tvName;
    private TextView tvBic;
    private TextView tvIban;
    private Button bSave;

    /**
     * Serializing keeps the Result in the Bundle as a plain string, so it is re-created along with
     * the fragment's arguments.
     */
    public static AddFavoriteFragment createInstance(Result r) {
        AddFavoriteFragment f = new AddFavoriteFragment();
        Bundle b = new Bundle();
        b.putString(ARGS_RESULT, SerializeUtils.serialize(r));
        f.setArguments(b);
        return f;
    }

    /**
     * Each call parses the stored JSON again and returns a new object, so changes made to one
     * returned Result do not reach later calls.
     */
    private Result getResultExtra() {
        return SerializeUtils.deserialize(getArguments().getString(ARGS_RESULT), Result.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // Drops the title bar; requestFeature has to run before the dialog's content is set, which
        // is why it happens here rather than once the view exists.
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_add_favorite, container, false);
        // Fields must be bound here, before onViewCreated fills tvBic and tvIban and attaches the
        // save listener.
        loadViews();
        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvBic.setText(getResultExtra().getBic());
        tvIban.setText(getResultExtra().getIban());
        bSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void loadViews() {
        etName = (EditText) mRoot.findViewById(R.id.etName);
        etSpecial = (EditText) mRoot.findViewById(R.id.etSpecial);
        etSpecial.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Only the key-down half of a press is handled, so a single Enter saves once
                // instead of twice.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            InputMethodManager imm = (InputMethodManager) getActivity()
                                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(etSpecial.getWindowToken(), 0);
                            save();
                            // Returning true consumes the Enter so the field does not handle it as
                            // well.
                            result = true;
                            break;
                        default:
                            break;
                    }
                }
                return result;
            }
        });
        tvName = (TextView) mRoot.findViewById(R.id.tvName);
        tvBic = (TextView) mRoot.findViewById(R.id.tvBic);
        tvIban = (TextView) mRoot.findViewById(R.id.tvIban);
        bSave = (Button) mRoot.findViewById(R.id.bSave);
    }

    private void save() {
        // An empty name shakes the name label and moves focus to the input instead of saving.
        if (etName.getText().toString().length() == 0) {
            AnimationUtils.invalidInput(tvName);
            etName.requestFocus();
        } else {
            Result r = getResultExtra();
            r.setName(etName.getText().toString());
            r.setDescription(etSpecial.getText().toString());
            App.addResultToFavorites(r);
            dismiss();
            ((BaseActivity) getActivity()).showInterstial();
        }
    }

    /**
     * Any dialog already shown under the tag "dialog" is removed in the same transaction, and the
     * transaction joins the back stack before show commits it under that tag.
     */
    public void show(FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        show(ft, "dialog");
    }

}
