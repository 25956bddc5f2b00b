// A small working replacement for cardslib's BaseCard, which is not served here: the context a
// card is made with and the view that shows it.
package it.gmariotti.cardslib.library.internal.base;

import android.content.Context;

import it.gmariotti.cardslib.library.view.CardView;

public abstract class BaseCard {

    private final Context mContext;
    private CardView mCardView;

    protected BaseCard(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public CardView getCardView() {
        return mCardView;
    }

    public void setCardView(CardView cardView) {
        mCardView = cardView;
    }
}
