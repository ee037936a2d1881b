/*
 * Flips a card image in two halves. The first animation turns the image edge-on, and when it ends
 * the face is swapped before the second animation turns it back. A flip from the back takes a
 * card, drawing one from MyLab if the held card has an empty name, marks it drawn and reports its
 * number to the context through FlipEnd. A flip from the face loads the card back with Glide. The
 * instance listens to both halves and starts the flip in its constructor.
 */
package com.evdavik.lenormansmall;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evdavik.lenormansmall.Objects.Card;

public class FlipAnimation implements Animation.AnimationListener {
    private Animation animation1, animation2;
    private ImageView img;
    private Context ctx;
    private FlipEnd flipped;
    /**
     * Starts true and toggles only when the second half ends, so during a flip it tells which side
     * was showing before it.
     */
    private boolean isBackOfCardShowing = true;
    private int position;
    private Card card;

    /**
     * Implemented by the context to learn which card number was revealed at a position.
     */
    public interface FlipEnd {
        public void flipEnd(int position, int card);
    }

    /**
     * ctx must implement FlipEnd or the cast throws ClassCastException. It starts with a new Card,
     * which the midpoint replaces with a drawn card when its name is empty.
     */
    FlipAnimation(Context ctx, ImageView img, int position) {
        this.position = position;
        this.img = img;
        this.ctx = ctx;
        flipped = (FlipEnd) ctx;
        animation1 = AnimationUtils.loadAnimation(ctx, R.anim.flip_to_middle);
        animation1.setAnimationListener(this);
        animation2 = AnimationUtils.loadAnimation(ctx, R.anim.flip_from_middle);
        animation2.setAnimationListener(this);
        card = new Card();
        img.clearAnimation();
        img.setAnimation(animation1);
        img.startAnimation(animation1);
    }

    /**
     * Same as the other constructor, but with a card supplied by the caller, which is kept unless
     * its name is empty.
     */
    FlipAnimation(Context ctx, ImageView img, int position, Card card) {
        this.position = position;
        this.img = img;
        this.ctx = ctx;
        flipped = (FlipEnd) ctx;
        animation1 = AnimationUtils.loadAnimation(ctx, R.anim.flip_to_middle);
        animation1.setAnimationListener(this);
        animation2 = AnimationUtils.loadAnimation(ctx, R.anim.flip_from_middle);
        animation2.setAnimationListener(this);
        this.card = card;
        img.clearAnimation();
        img.setAnimation(animation1);
        img.startAnimation(animation1);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the end of the first half swaps the face and starts the second half, so the two
        // halves always run in order. The end of the second half only toggles the side flag.
        if (animation == animation1) {
            if (isBackOfCardShowing) {
                if (card.getName().equals(""))
                    card = MyLab.get(ctx).drawCard();
                card.setDrawed(true);
                flipped.flipEnd(position, card.getNumber());
            } else {
                Glide.with(ctx).load(MyLab.get(ctx).getCardBack()).into(img);
            }
            img.clearAnimation();
            img.setAnimation(animation2);
            img.startAnimation(animation2);
        } else {
            isBackOfCardShowing = !isBackOfCardShowing;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
