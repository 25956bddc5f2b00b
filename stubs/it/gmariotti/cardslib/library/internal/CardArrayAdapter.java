// A small working replacement for cardslib's CardArrayAdapter, which is not served here: each row
// is a CardView of its card.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import it.gmariotti.cardslib.library.view.CardView;

import java.util.List;

public class CardArrayAdapter extends ArrayAdapter<Card> {

    public CardArrayAdapter(Context context, List<Card> cards) {
        super(context, 0, cards);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new CardView is built for every row and convertView is ignored, where cardslib reuses
        // the recycled row.
        CardView cardView = new CardView(getContext());
        cardView.setCard(getItem(position));
        return cardView;
    }
}
