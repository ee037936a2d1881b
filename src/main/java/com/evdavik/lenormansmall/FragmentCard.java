/*
 * Shows one position of a spread as a card image with a position label. setParams writes to the
 * label, so it must run after onCreateView. Calculated positions are labelled X, cannot be picked
 * by hand, and get their card from MyLab.calculateCard when flipped. Tapping the image opens a
 * dialog that chooses a card for an empty position or describes a chosen one. setCard loads the
 * card image at the view's size and stores the card in MyLab's current spread.
 */
package com.evdavik.lenormansmall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evdavik.lenormansmall.Objects.Card;

public class FragmentCard extends Fragment implements View.OnClickListener {
    private ImageView img;
    /**
     * True for positions whose card is computed rather than chosen; such positions show X and
     * refuse manual choice.
     */
    private boolean calculated;
    private Card card;
    private TextView numberView;
    private int positionNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_card_with_text, container, false);
        img = v.findViewById(R.id.spreadCard);
        numberView = v.findViewById(R.id.spreadCardText);
        img.setOnClickListener(this);
        // Placeholder until setCard runs. onClick and FragmentSpread treat a negative card number
        // as an empty position.
        card = new Card();
        return v;
    }

    public void setParams(int positionNumber, boolean calculated) {
        this.positionNumber = positionNumber;
        this.calculated = calculated;
        // Labels count from 1, so position 0 shows as 1.
        if (!calculated)
            numberView.setText(String.valueOf(positionNumber + 1));
        else
            numberView.setText("X");
        numberView.setTextColor(MyLab.get(getActivity()).getTextColor());
    }

    public void setImageBack() {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(MyLab.get(getActivity()).getCardBack());
        Glide.with(this).load(MyLab.get(getActivity()).getCardBack()).apply(requestOptions).into(img);
    }

    @Override
    public void onClick(View view) {
        DialogCustom newDialog;
        // For an empty position, a calculated one only shows a toast and others open the card
        // chooser. A filled position opens the description of its card.
        if (card.getNumber() < 0) {
            if (calculated) {
                StaticToaster.makeToaster(getActivity(), getString(R.string.autoPosition), true, false);
                return;
            } else
                newDialog = DialogCustom.newInstance(DialogCustom.CHOOSE_CARD, positionNumber);
        } else {
            newDialog = DialogCustom.newInstance(DialogCustom.CARD_DESCRIPTION, card.getNumber(), positionNumber);
        }
        newDialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    public void setCard(int cardNumber) {
        card = MyLab.get(getActivity()).getCard(cardNumber);
        // If the view is already laid out, the image loads at its exact size. Otherwise loading
        // waits for the first layout pass, because width and height are 0 before it.
        if (img.getWidth() > 0) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.override(img.getWidth(), img.getHeight());
            Glide.with(this).load(card.getImage(
                    MyLab.get(getActivity()).getCurrentCardDesign())).apply(requestOptions).into(img);
        } else
            img.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Ensure you call it only once :
                            img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions.override(img.getWidth(), img.getHeight());
                            Glide.with(FragmentCard.this).load(card.getImage(
                                    MyLab.get(getActivity()).getCurrentCardDesign())).
                                    apply(requestOptions).into(img);
                        }
                    });
        // store the chosen card in the current spread
        MyLab.get(getActivity()).getCurrentSpread().setCard(positionNumber, card);

        // Reversed cards are drawn upside down, except at calculated positions, which always stay
        // upright.
        if (card.isRotated() && !calculated)
            img.setRotation(180);
        else
            img.setRotation(0);

    }

    public int getCard() {
        return card.getNumber();
    }

    public boolean getRotation() {
        return card.isRotated();
    }

    /**
     * Toggles the label; any state other than INVISIBLE, including GONE, becomes INVISIBLE.
     */
    void setPositionVisible() {
        if (numberView.getVisibility() == View.INVISIBLE)
            numberView.setVisibility(View.VISIBLE);
        else
            numberView.setVisibility(View.INVISIBLE);
    }

    void setPositionsVisible(boolean isVisible) {
        if (isVisible)
            numberView.setVisibility(View.VISIBLE);
        else
            numberView.setVisibility(View.INVISIBLE);
    }

    /**
     * Calculated positions flip to the card MyLab computes for them. Other positions flip with a
     * new Card, which FlipAnimation replaces by drawing from MyLab.
     */
    public void flipCard() {
        if (calculated)
            new FlipAnimation(getActivity(), img, positionNumber, MyLab.get(getActivity()).
                    calculateCard(positionNumber));
        else
            new FlipAnimation(getActivity(), img, positionNumber);
    }

    public boolean isCalculated() {
        return calculated;
    }
}
