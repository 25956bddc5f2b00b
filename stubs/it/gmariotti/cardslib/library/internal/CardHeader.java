// A small working replacement for cardslib's CardHeader, which is not served here: a title, an
// optional image button and an optional popup menu, built in code since stubs/ holds no resources.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import it.gmariotti.cardslib.library.internal.base.BaseCard;

public class CardHeader {

    private final Context mContext;
    private String mTitle;
    private boolean mOtherButtonVisible;
    private int mOtherButtonDrawable;
    private OnClickCardHeaderOtherButtonListener mOtherButtonClickListener;
    private int mPopupMenu;
    private OnClickCardHeaderPopupMenuListener mPopupMenuListener;

    public CardHeader(Context context) {
        mContext = context;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setOtherButtonVisible(boolean visible) {
        mOtherButtonVisible = visible;
    }

    public void setOtherButtonDrawable(int drawableRes) {
        mOtherButtonDrawable = drawableRes;
    }

    public void setOtherButtonClickListener(OnClickCardHeaderOtherButtonListener listener) {
        mOtherButtonClickListener = listener;
    }

    public void setPopupMenu(int menuRes, OnClickCardHeaderPopupMenuListener listener) {
        mPopupMenu = menuRes;
        mPopupMenuListener = listener;
    }

    /**
     * The header row of the card: the title, then the other button when it is visible, then a
     * button that opens the popup menu when one is set.
     */
    public View buildView(final Card card) {
        LinearLayout row = new LinearLayout(mContext);
        TextView title = new TextView(mContext);
        title.setText(mTitle);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(16, 16, 16, 16);
        row.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (mOtherButtonVisible) {
            ImageButton other = new ImageButton(mContext);
            other.setImageResource(mOtherButtonDrawable);
            other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOtherButtonClickListener != null) {
                        mOtherButtonClickListener.onButtonItemClick(card, v);
                    }
                }
            });
            row.addView(other);
        }
        // The popup opens from a plain text button labelled Menu, where cardslib shows an overflow
        // icon in the header.
        if (mPopupMenu != 0) {
            Button menu = new Button(mContext);
            menu.setText("Menu");
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(mContext, v);
                    popup.getMenuInflater().inflate(mPopupMenu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            mPopupMenuListener.onMenuItemClick(card, item);
                            return true;
                        }
                    });
                    popup.show();
                }
            });
            row.addView(menu);
        }
        return row;
    }

    public interface OnClickCardHeaderOtherButtonListener {
        void onButtonItemClick(Card card, View view);
    }

    public interface OnClickCardHeaderPopupMenuListener {
        void onMenuItemClick(BaseCard card, MenuItem item);
    }
}
