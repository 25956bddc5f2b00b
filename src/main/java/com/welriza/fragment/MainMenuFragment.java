/*
 * Shows the main menu as four text items and reports taps to one listener as integer codes. Each
 * item's view is bound after inflation and routed to onClick, which maps the view id to one of the
 * MENU_ constants. When no listener has been set, taps do nothing. The listener is supplied from
 * outside through setListener and is not taken from the host.
 */
package com.welriza.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welriza.R;

public class MainMenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Codes passed to onMenuItemClicked; onClick maps each one to exactly one view id.
     */
    public static final int MENU_PASSWORD = 1;
    public static final int MENU_DISCLAIMER = 2;
    public static final int MENU_ERASE = 3;
    public static final int MENU_SHARE = 4;

    private View mRoot;

    private TextView tvPassword;
    private TextView tvDisclaimer;
    private TextView tvErase;
    private TextView tvShare;
    private MainMenuListener mListener;

    public static MainMenuFragment createInstance() {
        return new MainMenuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_menu, container, false);
        loadViews(mRoot);
        return mRoot;
    }

    public MainMenuListener getListener() {
        return mListener;
    }

    public void setListener(MainMenuListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, but the four ids are distinct, so at most one branch fires
        // per click.
        int id = v.getId();

        if (id == R.id.tvDisclaimer) {
            if (mListener != null) {
                mListener.onMenuItemClicked(MENU_DISCLAIMER);
            }
        }

        if (id == R.id.tvErase) {
            if (mListener != null) {
                mListener.onMenuItemClicked(MENU_ERASE);
            }
        }

        if (id == R.id.tvPassword) {
            if (mListener != null) {
                mListener.onMenuItemClicked(MENU_PASSWORD);
            }
        }

        if (id == R.id.tvShare) {
            if (mListener != null) {
                mListener.onMenuItemClicked(MENU_SHARE);
            }
        }
    }

    /**
     * Views come from the root passed in, because getView() is not yet set while onCreateView is
     * still running.
     */
    private void loadViews(View root) {
        tvDisclaimer = (TextView) root.findViewById(R.id.tvDisclaimer);
        tvErase = (TextView) root.findViewById(R.id.tvErase);
        tvPassword = (TextView) root.findViewById(R.id.tvPassword);
        tvShare = (TextView) root.findViewById(R.id.tvShare);

        tvDisclaimer.setOnClickListener(this);
        tvErase.setOnClickListener(this);
        tvPassword.setOnClickListener(this);
        tvShare.setOnClickListener(this);
    }

    /**
     * Implemented by whatever owns the menu; it receives one of MENU_PASSWORD, MENU_DISCLAIMER,
     * MENU_ERASE or MENU_SHARE.
     */
    public static interface MainMenuListener {
        public void onMenuItemClicked(int menuItem);
    }

}
