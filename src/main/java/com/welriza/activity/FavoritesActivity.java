/*
 * Screen that shows saved favorites as cards sorted by name. Each card has a popup menu to copy
 * its IBAN or BIC, or to delete it. populateList reads the favorites from App and builds one
 * FavoriteCard per entry. It attaches the cards through a CardArrayAdapter wired to a
 * swipe-dismiss animation. When nothing is stored, it only reveals the empty view. Each card keeps
 * its entry's index in stored order, because App deletes by that index while the screen shows a
 * sorted copy. After a delete, the card animates out and the list is rebuilt from storage, so
 * every index is computed again.
 */
package com.welriza.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welriza.App;
import com.welriza.R;
import com.welriza.model.Result;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.internal.base.BaseCard;
import it.gmariotti.cardslib.library.internal.dismissanimation.SwipeDismissAnimation;
import it.gmariotti.cardslib.library.view.CardListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FavoritesActivity extends BaseActivity {

    /**
     * mAdapter and mDismissAnim are replaced on each populateList call, and delete handlers read
     * whichever animation is current when they run.
     */
    private CardArrayAdapter mAdapter;
    private CardListView lvFavorites;
    private SwipeDismissAnimation mDismissAnim;

    /**
     * Launches the screen with no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FavoritesActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favorites);

        // loadViews must run first, because populateList sets the adapter on lvFavorites.
        loadViews();
        populateList();
    }

    private void populateList() {
        // Each App.getFavorites call reads storage again. When the list is empty, only the empty
        // view is shown and the list gets no new adapter.
        if (App.getFavorites() == null || App.getFavorites().size() == 0) {
            findViewById(R.id.empty).setVisibility(View.VISIBLE);
        } else {
            ArrayList<Card> cardList = new ArrayList<Card>();

            ArrayList<Result> results = App.getFavorites();
            // The copy is taken before sorting, because the sort below reorders results in place.
            // stored keeps the persisted order for the index lookup.
            ArrayList<Result> stored = new ArrayList<Result>(results);

            // Case-insensitive by name. For example, stored [Zeta, alpha] is shown as alpha with
            // index 1, then Zeta with index 0.
            Collections.sort(results, new Comparator<Result>() {
                @Override
                public int compare(Result lhs, Result rhs) {
                    return lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            });

            for (Result result : results) {
                // The card keeps the favorite's index in stored order, which delete later passes
                // to App.
                Card card = new FavoriteCard(this, result, stored.indexOf(result));
                cardList.add(card);
            }

            mAdapter = new CardArrayAdapter(this, cardList);

            // The animation is set up on this adapter so that animateDismiss can remove a card
            // from it.
            mDismissAnim = (SwipeDismissAnimation) new SwipeDismissAnimation(this)
                    .setup(mAdapter);

            lvFavorites.setAdapter(mAdapter);
        }
    }

    private void loadViews() {
        lvFavorites = (CardListView) findViewById(R.id.lv);
    }

    /**
     * Holds one favorite and its position in stored order. The text views are bound only once
     * setupInnerViewElements runs.
     */
    public class FavoriteCard extends Card {

        private Context mContext;
        private Result mResult;
        /**
         * Index into the stored favorites list, passed unchanged to App.deleteResultFromFavorites.
         */
        private int mPosition;
        TextView tvBank;
        TextView tvSubtitle;
        TextView tvIban;
        TextView tvBic;

        public FavoriteCard(Context context, Result result, int position) {
            super(context, R.layout.card_favorite);
            this.mResult = result;
            this.mContext = context;
            this.mPosition = position;
            init();
        }

        private void init() {
            // The header shows the favorite's name and owns the popup menu. Menu clicks are
            // dispatched by item id.
            CardHeader header = new CardHeader(mContext);
            header.setTitle(mResult.getName());
            header.setPopupMenu(R.menu.menu_popup_favorite, new CardHeader.OnClickCardHeaderPopupMenuListener() {
                @Override
                public void onMenuItemClick(final BaseCard baseCard, MenuItem item) {
                    if (item.getItemId() == R.id.miCopyIban) {
                        // Copies the text shown on the card, not the value in mResult, so the card
                        // views must already be bound.
                        App.copyText(mContext, tvIban.getText().toString(), getString(R.string.copy_iban));
                    } else if (item.getItemId() == R.id.miCopyBic) {
                        App.copyText(mContext, tvBic.getText().toString(), getString(R.string.copy_bic));
                    } else if (item.getItemId() == R.id.miDelete) {
                        new AlertDialog.Builder(getContext())
                                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Choosing no only closes the dialog; storage and the list
                                        // stay unchanged.
                                        dialogInterface.dismiss();
                                    }
                                })
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The card animates out first, then storage removes the
                                        // entry by its stored index. The list is rebuilt only
                                        // after the animation time plus 300 ms. For example, if
                                        // getAnimationTime returns 400, the rebuild happens at 700
                                        // ms, once the removal has finished and the remaining
                                        // entries can get fresh indexes.
                                        mDismissAnim.animateDismiss((Card) baseCard);
                                        App.deleteResultFromFavorites(mPosition);
                                        baseCard.getCardView().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                populateList();
                                            }
                                        }, mDismissAnim.getAnimationTime() + 300);
                                    }
                                })
                                .setTitle(getString(R.string.delete_favorite_title))
                                .create()
                                .show();
                    }
                }
            });
            addCardHeader(header);
        }

        @Override
        public void setupInnerViewElements(ViewGroup parent, View view) {
            // The library's own card parts are bound before this class binds its own text views.
            super.setupInnerViewElements(parent, view);

            tvBank = (TextView) view.findViewById(R.id.tvBank);
            tvSubtitle = (TextView) view.findViewById(R.id.tvSubtitle);
            tvIban = (TextView) view.findViewById(R.id.tvIban);
            tvBic = (TextView) view.findViewById(R.id.tvBic);

            // An empty description hides the subtitle view instead of leaving a blank line.
            // getDescription must not return null here.
            if (mResult.getDescription().length() == 0) {
                tvSubtitle.setVisibility(View.GONE);
            } else {
                tvSubtitle.setText(mResult.getDescription());
            }
            // These texts are set every time the view binds, and the copy menu reads them back
            // from these views.
            tvBank.setText(mResult.getBankAccount());
            tvIban.setText(mResult.getIban());
            tvBic.setText(mResult.getBic());
        }
    }

}
