/*
 * Builds the screen for one spread by inflating the spread's layout and binding each position to
 * the FragmentCard child fragment with id card1, card2 and so on. A position whose name contains
 * "!" is calculated. When opened from a save, each position gets the card already held in the
 * stored spread; otherwise it shows the card back. The other methods let the host read the cards,
 * reveal empty positions and check whether the spread is complete.
 */
package com.evdavik.lenormansmall;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evdavik.lenormansmall.Objects.Spread;

import java.util.ArrayList;

public class FragmentSpread extends Fragment {
    public static final String SPREAD = "spread";
    public static final String FROM_SAVE = "fromSave"; // when set, cards are taken from the spread
    // already loaded in MyLab
    private ArrayList<FragmentCard> cardFragments;

    public static FragmentSpread newInstance(int spread, boolean fromSave) {
        Bundle args = new Bundle();
        args.putInt(SPREAD, spread);
        args.putBoolean(FROM_SAVE, fromSave);
        FragmentSpread fragment = new FragmentSpread();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Spread spread = MyLab.get(getActivity()).getSpreads().get(getArguments().getInt(SPREAD, 0));
        View v = inflater.inflate(spread.getLayout(), container, false);
        cardFragments = new ArrayList<>();
        Resources resources = getActivity().getResources();
        // Position i maps to the view id named card(i+1). The layout must hold a FragmentCard for
        // every position, otherwise findFragmentById returns null and setParams throws.
        for (int i = 0; i < spread.getNumberOfCards(); i++) {
            final FragmentCard fragmentCard = (FragmentCard) getChildFragmentManager().findFragmentById(
                    resources.getIdentifier("card" + String.valueOf(i + 1), "id",
                            getActivity().getPackageName())
            );
            fragmentCard.setParams(i, spread.getPosition(i).contains("!"));
            cardFragments.add(fragmentCard);

            if (getArguments().getBoolean(FROM_SAVE, false))
                cardIsChosen(i, spread.getCard(i).getNumber());
            else
                fragmentCard.setImageBack();
        }
        return v;
    }

    public void cardIsChosen(int position, int card) {
        cardFragments.get(position).setCard(card);
        cardFragments.get(position).setPositionsVisible(false);
    }

    /**
     * Card numbers in position order, so index i holds the card at position i.
     */
    public int[] getCards() {
        int cards[] = new int[cardFragments.size()];
        for (int i = 0; i < cards.length; i++)
            cards[i] = cardFragments.get(i).getCard();
        return cards;
    }

    public boolean getRotation(int position) {
        return cardFragments.get(position).getRotation();
    }

    /**
     * Returns false while any position that is not calculated is still empty. After that, it flips
     * the first empty calculated position and returns false, so repeated calls reveal calculated
     * cards one at a time. It returns true only when no position holds -1.
     */
    boolean isEnd() {
        for (int i = 0; i < cardFragments.size(); i++)
            if ((cardFragments.get(i).getCard() == -1) && (!cardFragments.get(i).isCalculated()))
                return false;
        for (int i = 0; i < cardFragments.size(); i++) {
            if ((cardFragments.get(i).isCalculated() && (cardFragments.get(i).getCard() == -1))) {
                cardFragments.get(i).flipCard();
                return false;
            }
        }
        return true;
    }

    /**
     * Flips every empty position that is not calculated, all at once, and hides its label.
     * Calculated positions are left for isEnd.
     */
    public void autoLayout() {
        for (int i = 0; i < cardFragments.size(); i++) {
            if ((cardFragments.get(i).getCard() == -1) && (!cardFragments.get(i).isCalculated())) {
                cardFragments.get(i).setPositionsVisible(false);
                cardFragments.get(i).flipCard();
            }
        }
    }

    /**
     * Toggles each position label separately, so labels that differ in visibility stay opposite.
     */
    void showPositions() {
        for (int i = 0; i < cardFragments.size(); i++)
            cardFragments.get(i).setPositionVisible();
    }
}
