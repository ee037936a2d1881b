/*
 * Lists the saved spreads stored in the SQLite table "myTable" and pairs each row, by index, with
 * one segment of a '#'-separated, URI-encoded comment string kept in shared preferences under
 * COMMENTS. onCreate reads the table once into savedSpreads and closes the database, and the
 * adapter renders from that list only. Tapping a row reopens the spread in ActivityDivination. The
 * delete and comment icons record positionClicked and open a DialogCustom, whose callbacks
 * deleteLayout and saveComment change the list and the table. renewComment then rewrites the whole
 * comment string so its segments stay in step with the list indices.
 */
package com.evdavik.lenormansmall;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.lenormansmall.Localization.ActivityBase;
import com.evdavik.lenormansmall.Objects.SavedSpread;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Receives the results of the delete and comment dialogs through the DialogCustom.ChangeSave
 * callbacks.
 */
public class ActivitySave extends ActivityBase implements DialogCustom.ChangeSave{

    RecyclerView recyclerView;
    /**
     * One entry per table row, in cursor order; adapter positions, dialog positions and comment
     * segment indices all refer to this list.
     */
    ArrayList<SavedSpread> savedSpreads;
    SharedPreferences prefs;
    /**
     * Public so ActivityStart can read and seed the same comment string before this screen is
     * opened.
     */
    public static final String PREFS = "myPrefs";
    public static final String COMMENTS = "myComments";
    /**
     * Open only while onCreate reads the rows; deleteLayout opens its own handle because this one
     * is closed by then.
     */
    SQLiteDatabase database;
    /**
     * Index of the row whose delete or comment icon was tapped last; saveComment writes to this
     * index because its callback carries no position.
     */
    int positionClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        // The comment string is read here once, and renewComment later writes it back through this
        // same object.
        prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        // An open comment dialog outlives a screen turn, so the row it edits is kept too.
        if (savedInstanceState != null) positionClicked = savedInstanceState.getInt("positionClicked");

        recyclerView = findViewById(R.id.recyclerView);
        SaveAdapter adapter = new SaveAdapter();
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        savedSpreads = new ArrayList<>(); //go over the database and fill the array with data
        SaveDataBase dataBase = new SaveDataBase(this);

        // The query takes all columns and no ordering, and row i of the cursor is matched with
        // comment segment i.
        database = dataBase.getWritableDatabase();

        Cursor cursor = database.query("myTable", null, null, null, null, null, null);

        // An empty table leaves savedSpreads empty and shows the placeholder instead of the list.
        if (cursor.moveToFirst()) {

            findViewById(R.id.savedEmpty).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            Calendar calendar = Calendar.getInstance();
            String spreadComments = prefs.getString(COMMENTS, "");
            // String.split drops trailing empty strings, so "a##" yields only ["a"], and "" yields
            // [""]; a '#' inside a comment cannot split it, because Uri.encode writes '#' as %23.
            String[] comments = spreadComments.split("#");
            // Counts rows so that each row takes the comment segment with the same index.
            int i = 0;
            do {
                SavedSpread spread = new SavedSpread();
                // The date column holds epoch milliseconds; one Calendar is reused, and getTime
                // returns a new Date for each row.
                calendar.setTimeInMillis(cursor.getLong(cursor.getColumnIndexOrThrow("date")));
                spread.setDate(calendar.getTime());
                spread.setSpread(cursor.getInt(cursor.getColumnIndexOrThrow("number")));
                spread.setNumberOfCards(cursor.getInt(cursor.getColumnIndexOrThrow("numberOfCards")));
                spread.newCards(cursor.getInt(cursor.getColumnIndexOrThrow("numberOfCards")));
                // Reads columns card0…cardN-1 and rotation0…rotationN-1 for N = numberOfCards; for
                // example, N = 3 reads card0, card1 and card2.
                for (int j = 0; j < spread.getNumberOfCards(); j++) {
                    String cardText = "card" + j;
                    String rotText = "rotation" + j;
                    spread.setCardsAtPositions(j, cursor.getInt(cursor.getColumnIndexOrThrow(cardText)), cursor.getInt(cursor.getColumnIndexOrThrow(rotText)));
                }
                // If there are fewer comment segments than rows, the later rows fall into the
                // catch with an empty comment, which the adapter displays as the noComment text.
                try {
                    spread.setComment(Uri.decode(comments[i]));
                } catch (ArrayIndexOutOfBoundsException e) {
                    spread.setComment("");
                }
                savedSpreads.add(spread);
                i++;
            } while (cursor.moveToNext());

        } else {

            findViewById(R.id.savedEmpty).setVisibility(View.VISIBLE);
            // On an empty list, tapping the placeholder simply closes the screen.
            findViewById(R.id.savedEmpty).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            recyclerView.setVisibility(View.GONE);

        }
        // After this point nothing reads the database; everything else uses savedSpreads.
        cursor.close();
        database.close();

        // Runs after setContentView so the style reaches every view in the content layout.
        setStyle();
    }

    /**
     * Holds no data of its own and reads savedSpreads directly, so each change to that list is
     * followed by notifyDataSetChanged.
     */
    class SaveAdapter extends RecyclerView.Adapter<SaveAdapter.ViewHolder> {

        public SaveAdapter() {}

        @NonNull
        @Override
        public SaveAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_save, parent, false);
            return new SaveAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull SaveAdapter.ViewHolder holder, int position) {

            // "dd-MM-yy" gives a fixed eight-character string: characters 3–4 are the month
            // digits, e.g. "03", which become "III", while "dd-" and "-yy" around them are kept.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yy");
            String date = sdf.format(savedSpreads.get(position).getDate());
            String month = (String) sdf.format(savedSpreads.get(position).getDate()).subSequence(3,5);
            date = date.subSequence(0,3) + getRomanNumerals(month) + date.subSequence(5, 8);
            holder.date.setText(date);
            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
            holder.time.setText(sdf2.format(savedSpreads.get(position).getDate()));
            // The stored spread number is used as an index into MyLab's spread list to find the
            // name shown.
            holder.spread.setText(MyLab.get(ActivitySave.this).getSpreads().get(savedSpreads.get(position).getSpread()).getName());
            String comment = savedSpreads. get(position).getComment();
            // An empty comment is displayed as the localized noComment text.
            if (comment.equals("")) {
                holder.comment.setText(getString(R.string.noComment));
            } else {
                holder.comment.setText(comment);
            }
            // Rows alternate: even positions clear the background (resource 0), and odd positions
            // take the tint that matches the current style.
            if (position%2 == 0) {
                holder.ll.setBackgroundResource(0);
            } else {
                if (MyLab.get(ActivitySave.this).getCurrentStyle().getNumber() == MyLab.GREEN_STYLE) {
                    holder.ll.setBackgroundResource(R.color.back_other_g);
                } else {
                    holder.ll.setBackgroundResource(R.color.back_other_b);
                }

            }
        }

        /**
         * parseInt accepts the two-digit form, so "03" becomes 3 and then "III"; any value outside
         * 1–12 returns an empty string.
         */
        private String getRomanNumerals(String month) {
            switch (Integer.parseInt(month)) {
                case 1:
                    return "I";
                case 2:
                    return "II";
                case 3:
                    return "III";
                case 4:
                    return "IV";
                case 5:
                    return "V";
                case 6:
                    return "VI";
                case 7:
                    return "VII";
                case 8:
                    return "VIII";
                case 9:
                    return "IX";
                case 10:
                    return "X";
                case 11:
                    return "XI";
                case 12:
                    return "XII";
            }
            return "";
        }

        @Override
        public int getItemCount() {
            return savedSpreads.size();
        }

        /**
         * Listeners are attached once per holder and read getBindingAdapterPosition at click time,
         * so a recycled holder acts on the row it currently shows.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView date;
            private final TextView spread;
            private final TextView comment;
            private final TextView time;
            private final ImageView delete;
            private final LinearLayout ll;

            ViewHolder(final View itemView) {
                super(itemView);
                delete = itemView.findViewById(R.id.deleteSaveImg);
                ImageView img = itemView.findViewById(R.id.commentImg);
                comment = itemView.findViewById(R.id.saveComment);
                date = itemView.findViewById(R.id.saveRecyclerDate);
                spread = itemView.findViewById(R.id.saveRecyclerSpread);
                time = itemView.findViewById(R.id.saveRecyclerTime);
                ll = itemView.findViewById(R.id.recyclerSaveLL);

                // Only the date, spread name and time get typeface 1; the comment keeps the
                // layout's font.
                date.setTypeface(TypeFaces.get(ActivitySave.this, 1));
                spread.setTypeface(TypeFaces.get(ActivitySave.this, 1));
                time.setTypeface(TypeFaces.get(ActivitySave.this, 1));

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is both stored and passed to the dialog, which hands it
                        // back to deleteLayout.
                        positionClicked = getBindingAdapterPosition();
                        DialogCustom dialog = DialogCustom.newInstance(DialogCustom.DELETE_SAVE, getBindingAdapterPosition());
                            dialog.show(getSupportFragmentManager(), "dialog");
                    }
                });

                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positionClicked = getBindingAdapterPosition();
                        // The dialog is prefilled with the displayed spread name and the row's
                        // current comment.
                        DialogCustom dialog = DialogCustom.newInstance(DialogCustom.SAVE_COMMENT, spread.getText().toString(), savedSpreads.get(positionClicked).getComment());
                        dialog.show(getSupportFragmentManager(), "dialog");
                    }
                });

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the card ids and rotation flags into parallel arrays, passed as
                        // the "card" and "rotation" extras next to the spread number.
                        SavedSpread savedSpread = savedSpreads.get(getBindingAdapterPosition());
                        Intent intent = new Intent(ActivitySave.this, ActivityDivination.class);
                        int[] cards = new int[savedSpread.getNumberOfCards()];
                        boolean[] rotation = new boolean[savedSpread.getNumberOfCards()];
                        for (int i = 0; i < cards.length; i++) {
                            cards[i] = savedSpread.getCardsAtPosition(i);
                            rotation[i] = savedSpread.getCardRotation(i);
                        }
                        intent.putExtra("number", savedSpread.getSpread());
                        intent.putExtra("card", cards);
                        intent.putExtra("rotation", rotation);
                        startActivity(intent);

                    }
                });

                // Styles each new row once, when its holder is created.
                setItemStyle();
            }

            private void setItemStyle() {
                SetStyle.set(ActivitySave.this, ll);
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so that a comment dialog restored after recreation still writes to the right row.
        outState.putInt("positionClicked", positionClicked);
    }

    /**
     * Removes the entry from the list, then deletes the table row found at the same cursor
     * position, using that row's id column. Finally it rewrites the comment string from the
     * shorter list, which drops the deleted row's segment and moves the later ones up by one.
     */
    @Override
    public void deleteLayout(int position) {
        savedSpreads.remove(position);
        recyclerView.getAdapter().notifyDataSetChanged();
        SaveDataBase dataBase = new SaveDataBase(this);
        SQLiteDatabase db = dataBase.getWritableDatabase();
        // The query is run again because the handle from onCreate is already closed;
        // moveToPosition relies on the cursor order matching the list order.
        Cursor cursor = db.query("myTable", null, null, null, null, null, null, null);
        if (cursor.moveToPosition(position)) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            db.delete("myTable", "id = " + id, null);
        }
        cursor.close();
        db.close();
        renewComment();
    }

    /**
     * An empty comment is replaced with the noComment text itself, so that text is stored and
     * shown as the comment.
     */
    @Override
    public void saveComment(String comment) {
        if (comment.equals("")) {
            comment = getString(R.string.noComment);
        }
        savedSpreads.get(positionClicked).setComment(comment);
        renewComment();
    }

    /**
     * Encodes every comment and ends each with '#'. For example, "a" and "" give "a##", which
     * later splits to ["a"], so the second row reads back an empty comment through the catch in
     * onCreate.
     */
    private void renewComment() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < savedSpreads.size(); i++) {
            sb.append(Uri.encode(savedSpreads.get(i).getComment()));
            sb.append("#");
        }
        // apply writes in the background; this list already holds the new values, so the refresh
        // below does not wait for it.
        prefs.edit().putString(COMMENTS, sb.toString()).apply();
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void setStyle() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        SetStyle.set(this, viewGroup);
    }

}
