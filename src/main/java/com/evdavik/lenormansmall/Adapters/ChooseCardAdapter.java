/*
 * Shows one face-down card for each card in MyLab's deck not yet marked drawn, and lets the user
 * flip one of them. A tap runs a two-part flip animation. At its midpoint the holder asks MyLab
 * for the next card and swaps in its face, turned 180° if the card is rotated. A second later it
 * reports the card number to the hosting context through EndOfFlip and marks the card drawn. The
 * adapter-wide isFlipped flag lets only the first tap in the whole list start a flip.
 */
package com.evdavik.lenormansmall.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evdavik.lenormansmall.MyLab;
import com.evdavik.lenormansmall.Objects.Card;
import com.evdavik.lenormansmall.R;

import java.util.List;

public class ChooseCardAdapter extends RecyclerView.Adapter<ChooseCardAdapter.ViewHolder> {
    /**
     * Index supplied by the caller and passed back unchanged in every endOfFlip call; it is not a
     * list position of this adapter.
     */
    private int position;
    private List<Card> cards;
    private Context ctx;
    /**
     * Shared by all holders, so one tap locks every card in the list; nothing in this class sets
     * it back to false.
     */
    private boolean isFlipped;
    private EndOfFlip endFlip;

    public ChooseCardAdapter(Context ctx, int position) {
        this.position = position;
        this.ctx = ctx;
        cards = MyLab.get(ctx).getCards();
        // The context must implement EndOfFlip, or this cast throws ClassCastException when the
        // adapter is built.
        endFlip = (EndOfFlip) ctx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_choose_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Every row shows the same card back and position is unused, because which card appears is
        // decided only at flip time by drawCard.
        Glide.with(ctx).load(MyLab.get(ctx).getCardBack()).into(holder.img);
    }

    @Override
    public int getItemCount() {
        // Counts cards not yet drawn: with 8 cards of which 5 are drawn, the list has 3 items.
        int count = 0;
        for (int i = 0; i < cards.size(); i++) {
            if (!cards.get(i).isDrawed()) {
                count++;
            }
        }
        return count;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements Animation.AnimationListener{
        /**
         * Per holder: true until the first flip, then toggled each time the second half of a flip
         * ends.
         */
        private boolean isBackOfCardShowing = true;
        private Animation animation1;
        private Animation animation2;

        private ImageView img;

        ViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.chooseCardRecyclerImage);
            animation1 = AnimationUtils.loadAnimation(ctx, R.anim.flip_to_middle);
            animation1.setAnimationListener(this);
            animation2 = AnimationUtils.loadAnimation(ctx, R.anim.flip_from_middle);
            animation2.setAnimationListener(this);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isFlipped) {
                        img.clearAnimation();
                        img.setAnimation(animation1);
                        img.startAnimation(animation1);
                        isFlipped = true;
                    }
                }
            });
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // animation1 turns the image edge-on, the picture is swapped while it is edge-on, then
            // animation2 turns it back into view.
            if (animation == animation1) {
                if (isBackOfCardShowing) {
                    final Card card = MyLab.get(ctx).drawCard();
                    Glide.with(ctx).load(card.getImage(MyLab.get(ctx).getCurrentCardDesign())).into(img);
                    if (card.isRotated()){
                        img.setRotation(180);
                    }else {
                        img.setRotation(0);
                    }
                    // The report to the host and the drawn flag wait 1000 ms, so the second half
                    // of the flip runs and the face is visible before the host reacts.
                    img.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // position here is the adapter field set in the constructor, not this
                            // holder's place in the list.
                            endFlip.endOfFlip(position, card.getNumber());
                            card.setDrawed(true);
                        }
                    }, 1000);
                } else {
                    Glide.with(ctx).load(MyLab.get(ctx).getCardBack()).into(img);
                }
                img.clearAnimation();
                img.setAnimation(animation2);
                img.startAnimation(animation2);
            } else {
                // Only the end of the second half toggles which side is showing, so the state
                // changes once per full flip.
                isBackOfCardShowing = !isBackOfCardShowing;
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    public interface EndOfFlip {
        void endOfFlip(int position, int card);
    }
}
