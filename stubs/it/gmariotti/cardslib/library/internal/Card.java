// A small working replacement for cardslib's Card, which is not served here: a card with an
// optional header and an inner layout, which subclasses bind in setupInnerViewElements.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import it.gmariotti.cardslib.library.internal.base.BaseCard;

public class Card extends BaseCard {

    private final int mInnerLayout;
    private CardHeader mCardHeader;

    public Card(Context context, int innerLayout) {
        super(context);
        mInnerLayout = innerLayout;
    }

    public void addCardHeader(CardHeader cardHeader) {
        mCardHeader = cardHeader;
    }

    public CardHeader getCardHeader() {
        return mCardHeader;
    }

    public int getInnerLayout() {
        return mInnerLayout;
    }

    /**
     * Called once the inner layout is inflated into its parent card view.
     */
    public void setupInnerViewElements(ViewGroup parent, View view) {
    }
}
