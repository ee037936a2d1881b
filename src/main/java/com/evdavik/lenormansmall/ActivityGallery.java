/*
 * Shows the card gallery in a three-column grid together with a deck-back icon. The icon is
 * removed outside the full version; in the full version it opens the deck chooser. When a design
 * is reported through deleteLayout, it is stored as savedDesign in sharedLenormanSmall, the same
 * key that ActivityChoose reads. The icon is then refreshed, and for designs of 0 or more the grid
 * is redrawn.
 */
package com.evdavik.lenormansmall;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.lenormansmall.Adapters.GalleryAdapter;
import com.evdavik.lenormansmall.Localization.ActivityBase;

public class ActivityGallery extends ActivityBase implements DialogCustom.ChangeSave {

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new GalleryAdapter(this));

        if (!MyLab.get(this).isFullVersion()){
            findViewById(R.id.deckChoose).setVisibility(View.GONE);
        } else {
            findViewById(R.id.deckChoose).setVisibility(View.VISIBLE);
            findViewById(R.id.deckChoose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogCustom dialogCustom = DialogCustom.newInstance(DialogCustom.DECK_CHOOSE);
                    dialogCustom.show(getSupportFragmentManager(), "dialog");
                }
            });
        }
        setStyle();
        ((ImageView)findViewById(R.id.deckChoose)).setImageResource(MyLab.get(this).getCardBack());
    }

    private void setStyle() {
        SetStyle.set(this, (ViewGroup) findViewById(android.R.id.content));
    }

    /**
     * Required by DialogCustom.ChangeSave; the gallery saves no comments.
     */
    @Override
    public void saveComment(String text) {

    }

    @Override
    public void deleteLayout(int design) {
        getSharedPreferences("sharedLenormanSmall", MODE_PRIVATE).edit().putInt("savedDesign", design).apply();
        ((ImageView)findViewById(R.id.deckChoose)).setImageResource(MyLab.get(this).getCardBack());

        // A negative design still updates the stored value and the icon but leaves the grid
        // untouched.
        if (design >= 0) recyclerView.getAdapter().notifyDataSetChanged();
    }
}
