/*
 * Feeds a spinner of bank names where each row shows a name and an icon. Rows are inflated once
 * and then reused through a holder kept in the view's tag, and ButterKnife binds the holder's two
 * views. Position 0 is always drawn as a grey select-bank prompt with no icon, whatever
 * mBankNames[0] holds. From position 1 on, the name and icon are looked up by the same position.
 */
package com.welriza.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welriza.R;

import java.util.ArrayList;

public class BankSpinnerAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mBankNames;
    private LayoutInflater mInflater;
    /**
     * Icon resource ids indexed like mBankNames; the list may be shorter, see getIcon.
     */
    private ArrayList<Integer> mIcons;

    public BankSpinnerAdapter(Context context, String[] banknames, ArrayList<Integer> icons) {
        mContext = context;
        mBankNames = banknames;
        mIcons = icons;
        mInflater = LayoutInflater.from(mContext);
    }

    static class ViewHolder {
        @InjectView(R.id.tvTitle)
        TextView tvTitle;
        @InjectView(R.id.ivIcon)
        ImageView ivIcon;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

    @Override
    public int getCount() {
        return mBankNames.length;
    }

    @Override
    public String getItem(int position) {
        return mBankNames[position];
    }

    public int getIcon(int position) {
        // Positions past the end of the icon list fall back to a transparent color resource: with
        // 3 icons, position 3 gives android.R.color.transparent.
        return position > mIcons.size() - 1 ? android.R.color.transparent : mIcons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0l;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row already carries its holder in the tag, so its views are not looked up
        // again.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.row_bank, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Each branch sets the text color and the icon visibility, because a recycled row keeps
        // whatever state the position it last showed left on it.
        if (position == 0) {
            holder.tvTitle.setText(mContext.getString(R.string.select_bank));
            holder.tvTitle.setTextColor(Color.LTGRAY);
            holder.ivIcon.setVisibility(View.GONE);
        } else {
            holder.tvTitle.setTextColor(Color.BLACK);
            holder.ivIcon.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(getItem(position));
            holder.ivIcon.setImageDrawable(mContext.getResources().getDrawable(getIcon(position)));
        }

        return convertView;
    }

}
