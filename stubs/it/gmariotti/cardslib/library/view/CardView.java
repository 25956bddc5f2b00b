// A small working replacement for cardslib's CardView, which is not served here: setCard builds
// the card's header, inflates its inner layout and lets the card bind it.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import it.gmariotti.cardslib.library.internal.Card;

public class CardView extends LinearLayout {

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    public void setCard(Card card) {
        removeAllViews();
        card.setCardView(this);
        if (card.getCardHeader() != null) {
            addView(card.getCardHeader().buildView(card));
        }
        View inner = LayoutInflater.from(getContext()).inflate(card.getInnerLayout(), this, false);
        addView(inner);
        card.setupInnerViewElements(this, inner);
    }
}
