/*
 * Runs one spread reading. The intent's "number" extra selects the spread from MyLab, and a
 * FragmentSpread is added to show its cards. Without a "rotation" extra the reading starts fresh
 * with reset cards and an auto-layout button. With that extra, the given card numbers and
 * orientations are put back into the spread, and checkEnd runs after a delay. Card choices come
 * back through endOfFlip and flipEnd, which pass the card to the fragment and call checkEnd; once
 * the fragment reports the end, checkEnd turns the buttons into share and save. Saving appends the
 * comment to preferences and inserts a database row, and a broadcast relabels the save button.
 */
package com.evdavik.lenormansmall;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evdavik.lenormansmall.Adapters.ChooseCardAdapter;
import com.evdavik.lenormansmall.Localization.ActivityBase;
import com.evdavik.lenormansmall.Objects.Card;
import com.evdavik.lenormansmall.Objects.Spread;

import java.util.Date;

public class ActivityDivination extends ActivityBase implements ChooseCardAdapter.EndOfFlip, FlipAnimation.FlipEnd, DialogCustom.ChangeSave{

    /**
     * Holds the chosen card number of each position, with -1 for an empty position, as checkEnd
     * tests.
     */
    FragmentSpread fragmentSpread;
    TextView header;
    Spread currentSpread;
    Button save, share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_divination);
        Intent intent = getIntent();

        header = findViewById(R.id.header);
        save = findViewById(R.id.leftButton);
        share = findViewById(R.id.rightButton);

        // The deck is renewed before the spread is taken from MyLab, on both the new and the
        // reopened path.
        MyLab.get(this).renewDeck();
        currentSpread = MyLab.get(this).getSpreads().get(intent.getIntExtra("number", 0));

        boolean reopen = false;
        // A "rotation" extra marks the reopening of a saved spread; without it a new reading
        // starts with its cards reset.
        if (intent.getBooleanArrayExtra("rotation") == null) {
            currentSpread.resetCards();
            save.setVisibility(View.GONE);
            share.setText(getString(R.string.auto));
            StaticToaster.makeToaster(this, getString(R.string.thinkAboutQestion), true, true);
        } else {
            MyLab.get(this).setCurrentSpread(MyLab.get(this).getSpreads().get(intent.getIntExtra("number", 0)));
            currentSpread = MyLab.get(this).getCurrentSpread();

            // cards[i] is the deck index for position i and orientation[i] is its rotation, so
            // orientation needs at least as many entries as cards. A null cards array restores no
            // cards.
            boolean[] orientation = intent.getBooleanArrayExtra("rotation");
            int[] cards = intent.getIntArrayExtra("card");

            for (int i = 0; i < (cards != null ? cards.length : 0); i++){
                MyLab.get(this).getCards().get(cards[i]).setRotated(orientation[i]);
                Card card = MyLab.get(this).getCard(cards[i]);
                currentSpread.setCard(i, card);
            }
            reopen = true;
        }
        // Both paths register the spread as MyLab's current spread before the fragment is created
        // with its number and the reopen flag.
        MyLab.get(this).setCurrentSpread(currentSpread);
        fragmentSpread = FragmentSpread.newInstance(currentSpread.getNumber(), reopen);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragmentSpread, "spread")
                .commit();
        // For a reopened spread, checkEnd runs 1000 ms later, after the fragment transaction has
        // been committed. Save is then made INVISIBLE, overriding the VISIBLE that checkEnd sets.
        if (reopen) new Handler().postDelayed(() -> {
                checkEnd();
                save.setVisibility(View.INVISIBLE);
            }, 1000);
        header.setText(currentSpread.getName());

        // Until the spread ends, this button runs the fragment's auto layout; checkEnd later
        // replaces this listener with sharing.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentSpread.autoLayout();
            }
        });

        // In the full version, the button opens the SAVE_COMMENT dialog titled with the spread
        // name. Otherwise, a tap while it reads toSave shows a toast and relabels it buy after 500
        // ms, and a tap while it reads buy opens ActivityBuy.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyLab.get(ActivityDivination.this).isFullVersion()){
                    if (save.getText().toString().equals(getString(R.string.toSave))){
                        StaticToaster.makeToaster(ActivityDivination.this, getString(R.string.needFulVersionForSave), false, false);
                        new Handler().postDelayed(() -> save.setText(getString(R.string.buy)), 500);
                    } else {
                        startActivity(new Intent(ActivityDivination.this, ActivityBuy.class));
                    }
                } else {
                    DialogCustom dialogCustom = DialogCustom.newInstance(DialogCustom.SAVE_COMMENT, currentSpread.getName(), "");
                    dialogCustom.show(getSupportFragmentManager(), "dialog");
                }
            }
        });
        // Registered here and unregistered in onDestroy. Each fullCheck broadcast relabels the
        // save button through checkFull.
        registerReceiver(broadcastReceiver, new IntentFilter(getString(R.string.fullCheck)));
        setStyle();
    }

    private void setStyle() {
        SetStyle.set(this, (ViewGroup) findViewById(android.R.id.content));
    }

    /**
     * Sets the save label to save in the full version and to buy otherwise.
     */
    private void checkFull(){
        if(MyLab.get(this).isFullVersion()){
            save.setText(getString(R.string.save));

        } else {
            save.setText(getString(R.string.buy));
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), getString(R.string.fullCheck))){
                checkFull();
            }
        }
    };

    /**
     * Closes any fragment tagged "dialog" first. An IllegalStateException from dismiss is ignored,
     * so the chosen card is still recorded and checked.
     */
    @Override
    public void endOfFlip(int number, int currentCard) {
        if(getSupportFragmentManager().findFragmentByTag("dialog") != null)
            try{
                ((DialogCustom) getSupportFragmentManager().findFragmentByTag("dialog")).dismiss();
            } catch (IllegalStateException ignored){}
        fragmentSpread.cardIsChosen(number, currentCard);
        checkEnd();
    }

    /**
     * For spread 23, slot 8 is filled from MyLab.calculateCard(8) once slots 0 to 3 are all set,
     * and slot 9 from calculateCard(9) once slots 4 to 7 are set. This runs on every call, so
     * those slots are set again each time while their condition holds.
     */
    void checkEnd(){
        if (currentSpread.getNumber() == 23){ //карта 1 из карт 2-5 и карта 1 из карт 6-9
            if (fragmentSpread.getCards()[0] != -1 && fragmentSpread.getCards()[1] != -1 && fragmentSpread.getCards()[2] != -1 && fragmentSpread.getCards()[3] != -1){
                Card card = MyLab.get(this).calculateCard(8);
                fragmentSpread.cardIsChosen(8, card.getNumber());
            }
            if (fragmentSpread.getCards()[4] != -1 && fragmentSpread.getCards()[5] != -1 && fragmentSpread.getCards()[6] != -1 && fragmentSpread.getCards()[7] != -1){
                Card card = MyLab.get(this).calculateCard(9);
                fragmentSpread.cardIsChosen(9, card.getNumber());
            }
        }
        // At the end, MyLab records the result and share switches from auto layout to ShareClass.
        // The eye and positions icons gain their actions and grow from weight 0 to 0.1, while save
        // grows from 0 to 1 with the toSave text.
        if (fragmentSpread.isEnd()){
            MyLab.get(this).setResult(this);
            share.setText(R.string.share);
            save.setVisibility(View.VISIBLE);

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ShareClass(ActivityDivination.this, getLayoutInflater(), ActivityDivination.this.findViewById(R.id.container));
                }
            });
            findViewById(R.id.eyeIcon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogCustom dialogCustom = DialogCustom.newInstance(DialogCustom.SPREAD_RESULT);
                    dialogCustom.show(getSupportFragmentManager(), "dialog");
                }
            });
            findViewById(R.id.showPositionsIcon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentSpread.showPositions();
                }
            });
            WeightAnimation weightAnimation = new WeightAnimation(0, 1, save);
            weightAnimation.setVisibleView(save, getString(R.string.toSave));
            weightAnimation.startAnimation();
            new WeightAnimation(0, 0.1f, findViewById(R.id.eyeIcon)).startAnimation();
            new WeightAnimation(0, 0.1f, findViewById(R.id.showPositionsIcon)).startAnimation();
        }
    }

    @Override
    public void flipEnd(int number, int currentCard) {
        fragmentSpread.cardIsChosen(number, currentCard);
        checkEnd();
    }
    
    /**
     * Hides the save button, then appends the encoded comment to "myComments". It then inserts one
     * row into myTable: the time in milliseconds, the spread number, the card count, and a card<i>
     * and rotation<i> pair for each position, taken from the fragment.
     */
    @Override
    public void saveComment(String comment) {
        findViewById(R.id.leftButton).setVisibility(View.INVISIBLE);
        // An empty comment is stored as noComment. Each comment in "myComments" is URI-encoded, so
        // it holds no '#' of its own, and ends with '#'.
        if (comment.equals("")) comment = getString(R.string.noComment);
        SharedPreferences sharedPreferences = getSharedPreferences("myPrefs", MODE_PRIVATE);

        sharedPreferences.edit().putString("myComments", sharedPreferences.getString("myComments", "") + Uri.encode(comment) + "#").apply();

        SQLiteDatabase database = new SaveDataBase(this).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("date", new Date().getTime());
        contentValues.put("number", currentSpread.getNumber());
        contentValues.put("numberOfCards", currentSpread.getNumberOfCards());
        for(int i = 0; i < currentSpread.getNumberOfCards(); i++){
            contentValues.put("card" + i, fragmentSpread.getCards()[i]);
            contentValues.put("rotation" + i, fragmentSpread.getRotation(i));
        }
        database.insert("myTable", null, contentValues);
        StaticToaster.makeToaster(this, getString(R.string.spreadSaved), false, false);
        database.close();
    }

    /**
     * Required by DialogCustom.ChangeSave; this screen does not react to a design change.
     */
    @Override
    public void deleteLayout(int design) {

    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate.
        super.onDestroy();
        this.unregisterReceiver(broadcastReceiver);
    }
}
