/*
 * A dialog fragment whose whole content is the disclaimer layout. Callers create it with
 * createInstance and show it through the one-argument show, which files it under the tag "dialog".
 */
package com.welriza.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welriza.R;

/**
 * Dialog that shows the disclaimer text.
 */
public class DisclaimerFragment extends DialogFragment {

    public static DisclaimerFragment createInstance() {
        return new DisclaimerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog places the returned view itself.
        return inflater.inflate(R.layout.fragment_disclaimer, container, false);
    }

    public void show(FragmentManager fm) {
        // Callers and tests find the shown dialog through this tag.
        show(fm, "dialog");
    }

}
