// A small working replacement for cardslib's SwipeDismissAnimation, which is not served here: it
// slides a card's view out, then removes the card from the adapter.
package it.gmariotti.cardslib.library.internal.dismissanimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;

public class SwipeDismissAnimation {

    private final long mAnimationTime;
    private CardArrayAdapter mAdapter;

    public SwipeDismissAnimation(Context context) {
        mAnimationTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public SwipeDismissAnimation setup(CardArrayAdapter adapter) {
        mAdapter = adapter;
        return this;
    }

    public long getAnimationTime() {
        return mAnimationTime;
    }

    public void animateDismiss(final Card card) {
        View view = card.getCardView();
        // The view only slides right by its own width, unlike cardslib, which also fades the card
        // and shrinks its row before removing it.
        ObjectAnimator slide = ObjectAnimator.ofFloat(view, "translationX", view.getWidth());
        slide.setDuration(mAnimationTime);
        slide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAdapter.remove(card);
            }
        });
        slide.start();
    }
}
