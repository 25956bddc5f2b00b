/*
 * Binds the two views of a bank spinner row into its holder: inject finds tvTitle and ivIcon in
 * the source through the finder and casts them into the holder's fields, and reset sets both
 * fields back to null.
 */
package com.welriza.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welriza.R;

public class BankSpinnerAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<BankSpinnerAdapter.ViewHolder> {
  @Override public void inject(ButterKnife.Finder finder, final BankSpinnerAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
    target.ivIcon = (ImageView) view;
  }

  @Override public void reset(BankSpinnerAdapter.ViewHolder target) {
    target.tvTitle = null;
    target.ivIcon = null;
  }
}
