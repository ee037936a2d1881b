/*
 * Builds every dialog of the app from one DialogFragment. The integer TYPE argument picks which
 * dialog to build. The newInstance overloads pack that type, plus an optional number, position,
 * gallery flag or comment, into the arguments Bundle. onCreateDialog reads TYPE and hands off to a
 * private builder, which inflates a layout, wires its click listeners and returns an AlertDialog;
 * most builders also style the dialog_LL root through SetStyle. Content comes mostly from the
 * MyLab singleton (spreads, cards, contacts, divinations, result text). The hosting activity
 * receives comment saves and layout deletions through ChangeSave, which is captured on attach and
 * cleared on detach.
 */
package com.evdavik.lenormansmall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evdavik.lenormansmall.Adapters.ChooseCardAdapter;
import com.evdavik.lenormansmall.Adapters.ContactsAdapter;
import com.evdavik.lenormansmall.Adapters.DivinationAdapter;
import com.evdavik.lenormansmall.CustomViews.MyButton;
import com.evdavik.lenormansmall.CustomViews.MyTextView;
import com.evdavik.lenormansmall.Objects.Card;
import com.evdavik.lenormansmall.Objects.Divination;
import com.evdavik.lenormansmall.Objects.Spread;

import java.util.ArrayList;

/**
 * One fragment class serves all fourteen dialog kinds, so callers must create it through a
 * newInstance overload: onCreateDialog reads its arguments without a null check.
 */
public class DialogCustom extends DialogFragment{
    /**
     * Stored as an int by the (type, number, position) overload and as a String by the (type,
     * String, String) overload, so each reader must use the getter matching the overload that
     * created it (cardDescription uses getInt, saveComment uses getString).
     */
    private static final String POSITION = "position";
    public static final String TYPE = "type";
    public static final String NUMBER = "number";
    public static final String COMMENT = "comment";
    public static final String SEEKBAR = "seekbar";
    public static final String FROM_GALLERY = "gallery";
    public static final String REKLAMA_CLICKED = "reklama";
    public static final String SHOW_EXIT = "showExit";
    /**
     * Name of the preferences file that holds the SEEKBAR text-size value; the rotation flag and
     * SHOW_EXIT live in a separate file named by a literal in deckChoose and exitDialog.
     */
    public static final String PREFERENCES = "lenormanSmallPrefs";
    public static final String TAG = "dialog";
    /**
     * Host activity callback; stays null when the host does not implement ChangeSave, and is reset
     * to null on detach.
     */
    private ChangeSave changeSave;
    /**
     * Assigned only in exitDialog, where the rating button's listener reads it later.
     */
    SharedPreferences save;
    /**
     * Dialog kinds 0 to 13, passed as TYPE and dispatched on in onCreateDialog; any other value
     * falls back to the default dialog.
     */
    public static final int EXIT=0;
    public static final int ABOUT=1;
    public static final int DELETE_SAVE=2;
    public static final int CHOOSE_CARD=3;
    public static final int SPREAD_INFO=4;
    public static final int MORE_DIVINATIONS=5;
    public static final int CARD_DESCRIPTION=6;
    public static final int SPREAD_RESULT=7;
    public static final int DECK_CHOOSE=8;
    public static final int SAVE_COMMENT=9;
    public static final int TEXT_PREFS=10;
    public static final int AUTHOR=11;
    public static final int HELP=12;
    public static final int REKLAMA=13;

    /**
     * Implemented by the hosting activity. deckChoose also casts getActivity() to this type
     * directly instead of using the stored field.
     */
    public interface ChangeSave {
        void saveComment(String comment);

        void deleteLayout(int currentDelete);
    }

    /**
     * Shared listener that lets taps on text, images or a cancel button close the dialog; reused
     * by most builders.
     */
    View.OnClickListener dismissListener= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };


    /**
     * Sets only TYPE, for dialogs that need no other input, such as EXIT, ABOUT, HELP or
     * TEXT_PREFS.
     */
    public static DialogCustom newInstance(int type){
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        DialogCustom fragment = new DialogCustom();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds NUMBER, which each builder reads differently: a spread index in spreadInfo, a position
     * in choosingCard, a card number in cardDescription, a layout id in deleteSave.
     */
    public static DialogCustom newInstance(int type, int number){
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putInt(NUMBER, number);
        DialogCustom fragment = new DialogCustom();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used for CARD_DESCRIPTION; when fromGallery is true, the card is described alone with its
     * combinations with every other card, not in a spread position.
     */
    public static DialogCustom newInstance(int type, int number, boolean fromGallery){
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putInt(NUMBER, number);
        args.putBoolean(FROM_GALLERY, fromGallery);
        DialogCustom fragment = new DialogCustom();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used for CARD_DESCRIPTION from a spread. POSITION is the card's index in the current spread,
     * and NUMBER is the card number.
     */
    public static DialogCustom newInstance(int type, int number, int position){
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putInt(POSITION, position);
        args.putInt(NUMBER, number);
        DialogCustom fragment = new DialogCustom();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used for SAVE_COMMENT. position becomes the header text and comment the pre-filled editable
     * text.
     */
    public static DialogCustom newInstance(int type, String position, String comment){
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putString(POSITION, position);
        args.putString(COMMENT, comment);
        DialogCustom fragment = new DialogCustom();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Each case returns a fully built dialog; an unknown type reaches the default branch and
        // gets the base DialogFragment dialog with no layout.
        switch (getArguments().getInt(TYPE)){
            case EXIT:
                return exitDialog();
            case ABOUT:
                return about();
            case DELETE_SAVE:
                return deleteSave();
            case CHOOSE_CARD:
                return choosingCard();
            case SPREAD_INFO:
                return spreadInfo();
            case MORE_DIVINATIONS:
                return moreDivinations();
            case CARD_DESCRIPTION:
                return cardDescription();
            case SPREAD_RESULT:
                return spreadResult();
            case DECK_CHOOSE:
                return deckChoose();
            case SAVE_COMMENT:
                return saveComment();
            case TEXT_PREFS:
                return textPrefs();
            case AUTHOR:
                return aboutAuthor();
            case HELP:
                return helpDialog();
            case REKLAMA:
                return reklamaDialog();
            default:
                return super.onCreateDialog(savedInstanceState);
        }
    }

    /**
     * The REKLAMA dialog shows the next date from MyLab in the header and the days left in the
     * subtitle. Taps on text, image or back close it, while infoButton opens the learning URL and
     * leaves the dialog open.
     */
    private Dialog reklamaDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_reklama, null, false);
        alert.setView(dialog);
        // Header reads as the header string, a space, the next date and a closing period.
        String text = getString(R.string.reklamaHeader) + " " + MyLab.get(getActivity()).getNextDate()+".";
        ((MyTextView)dialog.findViewById(R.id.header)).setText(text);
        int days = MyLab.get(getActivity()).getDaysForNearestDate();
        // Psfs.getDay picks the word for the count; with days = 5 the subtitle is "(" + leftTime +
        // " 5 " + getDay(5) + ")".
        text = "("+getString(R.string.leftTime) + " "+days + " " + Psfs.getDay(days) +")";
        ((MyTextView)dialog.findViewById(R.id.subTitle)).setText(text);
        dialog.findViewById(R.id.text).setOnClickListener(dismissListener);
        dialog.findViewById(R.id.img).setOnClickListener(dismissListener);
        dialog.findViewById(R.id.back).setOnClickListener(dismissListener);
        dialog.findViewById(R.id.infoButton)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(getString(R.string.learningUrl)));
                        getActivity().startActivity(intent);
                    }
                });
        Dialog alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }

    /**
     * Reuses the about layout with its image hidden, so only the help text shows; tapping the text
     * closes it.
     */
    private Dialog helpDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_about, null, false);
        alert.setView(dialog);
        dialog.findViewById(R.id.aboutImg).setVisibility(View.GONE);
        dialog.findViewById(R.id.txt).setOnClickListener(dismissListener);
        ((TextViewEx)dialog.findViewById(R.id.txt)).setText(getString(R.string.helpText));
        SetStyle.set(getActivity(), (ViewGroup) dialog.findViewById(R.id.dialog_LL));
        Dialog alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }

    /**
     * Each social button opens the URL of a fixed entry in MyLab's contact list: indices 1, 2 and
     * 3. That list needs at least four entries, or get throws when a button is tapped.
     */
    private Dialog aboutAuthor() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_about_author, null, false);
        alert.setView(dialog);
        dialog.findViewById(R.id.txt).setOnClickListener(dismissListener);
        dialog.findViewById(R.id.toVK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(MyLab.get(getActivity()).getContacts().get(1).getUrl()));
                getActivity().startActivity(intent);
            }
        });
        dialog.findViewById(R.id.toTelegram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(MyLab.get(getActivity()).getContacts().get(2).getUrl()));
                getActivity().startActivity(intent);
            }
        });
        dialog.findViewById(R.id.toInsta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(MyLab.get(getActivity()).getContacts().get(3).getUrl()));
                getActivity().startActivity(intent);
            }
        });
        SetStyle.set(getActivity(), (ViewGroup) dialog.findViewById(R.id.dialog_LL));
        Dialog alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }

    /**
     * Lets the user preview a text-size coefficient. Every seek bar move is saved and pushed to
     * MyLab at once; the left button restores the value found on opening, and the right button
     * recreates the activity so the whole screen picks up the new size.
     */
    private Dialog textPrefs() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.MyLargeDialogStyle);
        View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_text_prefs, null, false);
        SharedPreferences sPrefs = getActivity().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        final TextView msg = dialog.findViewById(R.id.msg);
        // Progress 3 is the default when nothing is stored yet, which the label formula below
        // shows as 100%.
        final int saveProgress = sPrefs.getInt(SEEKBAR, 3);

        final MyTextView header = dialog.findViewById(R.id.header);
        final SeekBar seekBar = dialog.findViewById(R.id.seekBar);
        // Called before the listener is attached, so setting the starting position neither writes
        // the preference nor resizes the preview.
        seekBar.setProgress(saveProgress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Saved on every change, not just on confirm, which is why the left button must
                // write saveProgress back to undo the preview.
                sPrefs.edit().putInt(SEEKBAR, progress).apply();
                MyLab.get(getActivity()).setTextSizeCoef(progress);
                // Progress maps to percent as (progress + 7) * 10: 0 gives 70%, 3 gives 100%, 5
                // gives 120%.
                msg.setText((progress + 7)*10 + "%");
                // Scales the medium text size by 0.7 + progress / 10 and turns pixels back into
                // scaled units. For example, a 48 px dimension, progress 5 and scaledDensity 3
                // give 48 * 1.2 / 3 = 19.2, truncated to 19.
                int size = (int)((getResources().getDimension(R.dimen.mediumTextSize)*(0.7f+progress/10.0f))/getResources().getDisplayMetrics().scaledDensity);
                header.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
                ((MyButton)dialog.findViewById(R.id.leftButton)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
                ((MyButton)dialog.findViewById(R.id.rightButton)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The listener has not fired yet, so the label is filled here from the starting progress.
        msg.setText((seekBar.getProgress()+7)*10 + "%");
        dialog.findViewById(R.id.leftButton)
                .setOnClickListener(v->{
                    // Restores the value captured when the dialog was built, undoing any saved
                    // preview.
                    sPrefs.edit().putInt(SEEKBAR, saveProgress).apply();
                    MyLab.get(getActivity()).setTextSizeCoef(saveProgress);
                    dismiss();
                });

        dialog.findViewById(R.id.rightButton)
                .setOnClickListener(v->{
                    // Recreating the activity is what applies the coefficient to the rest of the
                    // UI; the preference and MyLab already hold it.
                    getActivity().recreate();
                    dismiss();
                });
        alert.setView(dialog);
        SetStyle.set(getActivity(), (ViewGroup)dialog.findViewById(R.id.dialog_LL));
        Dialog alertDialog = alert.create();
        // Neither touching outside nor the back key closes this dialog, so the previewed value is
        // either applied by recreating or rolled back by the left button.
        alertDialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return alertDialog;
    }

    /**
     * Edits a comment for a saved entry. The text arrives pre-filled and fully selected, so typing
     * replaces it; the header shows the POSITION string, or is empty if none was given.
     */
    private Dialog saveComment() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_save_comment, null, false);
        alert.setView(dialog);
        final EditText text = dialog.findViewById(R.id.comment);
        text.setText(getArguments().getString(COMMENT));
        text.selectAll();
        ((TextView)dialog.findViewById(R.id.header)).setText(getArguments().getString(POSITION, ""));
        dialog.findViewById(R.id.rightButton)
                .setOnClickListener(b->  {
                    // Without an attached ChangeSave host the text is dropped, but the dialog
                    // still closes.
                    if(changeSave != null) {
                        changeSave.saveComment(text.getText().toString());
                    }
                    dismiss();
                });
        text.setTypeface(TypeFaces.get(getActivity(), 1));
        ((TextView)dialog.findViewById(R.id.header)).setTypeface(TypeFaces.get(getActivity(), 1));
        dialog.findViewById(R.id.leftButton)
                .setOnClickListener(dismissListener);
        SetStyle.set(getActivity(), (ViewGroup)dialog.findViewById(R.id.dialog_LL));
        Dialog alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }

    /**
     * Chooses one of four card decks and toggles card rotation. The selected deck is drawn at full
     * opacity and the others at 0.3.
     */
    private Dialog deckChoose() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(),R.style.MyDialogStyle);
        View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_prefs, null, false);
        ((CheckBox)dialog.findViewById(R.id.checkbox)).setTypeface(TypeFaces.get(getActivity(), 1));
        // A one-element array lets the anonymous listener update the remembered deck, since
        // captured locals must be effectively final.
        final int[] type = {MyLab.get(getActivity()).getCurrentCardDesign()};
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dims all four decks first so that only the tapped one ends up highlighted.
                dialog.findViewById(R.id.deckClassic).setAlpha(0.3f);
                dialog.findViewById(R.id.deckMagic).setAlpha(0.3f);
                dialog.findViewById(R.id.deckCool).setAlpha(0.3f);
                dialog.findViewById(R.id.deckFairy).setAlpha(0.3f);
                int currentDeck = -1;
                // Any other view id leaves -1.
                switch (v.getId()){
                    case R.id.deckClassic:
                        currentDeck = MyLab.CLASSIC;
                        dialog.findViewById(R.id.deckClassic).setAlpha(1f);
                        break;
                    case R.id.deckFairy:
                        currentDeck = MyLab.FAIRY;
                        dialog.findViewById(R.id.deckFairy).setAlpha(1f);
                        break;
                    case R.id.deckCool:
                        currentDeck = MyLab.COOL;
                        dialog.findViewById(R.id.deckCool).setAlpha(1f);
                        break;
                    case R.id.deckMagic:
                        currentDeck = MyLab.MAGIC;
                        dialog.findViewById(R.id.deckMagic).setAlpha(1f);
                        break;
                }
                // Tapping the deck that is already current closes the dialog; tapping a new one
                // only records it and keeps the dialog open. In both cases the lines below still
                // store the deck in MyLab and notify the activity.
                if(type[0] == currentDeck){
                    dismiss();
                }else {
                    type[0] = currentDeck;
                }
                MyLab.get(getActivity()).setCurrentCardDesign(currentDeck);
                ((ChangeSave)getActivity()).deleteLayout(currentDeck);
            }
        };
        dialog.findViewById(R.id.deckClassic).setOnClickListener(listener);
        dialog.findViewById(R.id.deckMagic).setOnClickListener(listener);
        dialog.findViewById(R.id.deckCool).setOnClickListener(listener);
        dialog.findViewById(R.id.deckFairy).setOnClickListener(listener);

        // MyLab receives the inflated view before the checkbox is set up, to set the deck visuals
        // it holds.
        MyLab.get(getActivity()).checkDeck(dialog);

        ((CheckBox)dialog.findViewById(R.id.checkbox)).setChecked(getActivity().getSharedPreferences("sharedLenormanSmall", Context.MODE_PRIVATE).getBoolean("rotation", false));
        ((CheckBox)dialog.findViewById(R.id.checkbox))
                .setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // The rotation flag is kept both in preferences, which read it back next time,
                    // and in MyLab for the running session.
                    getActivity().getSharedPreferences("sharedLenormanSmall", Context.MODE_PRIVATE).edit().putBoolean("rotation", isChecked).apply();
                    MyLab.get(getActivity()).setRotated(isChecked);
                });
        dialog.findViewById(R.id.leftButton)
                .setOnClickListener(dismissListener);
        SetStyle.set(getActivity(), (ViewGroup)dialog.findViewById(R.id.dialog_LL));
        alert.setView(dialog);
        Dialog alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }

    /**
     * Shows the text MyLab holds as the current result; tapping the header, subheader or text
     * closes it.
     */
    private Dialog spreadResult() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.MyLargeDialogStyle);
        View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_spread_result, null, false);
        TextView header = dialog.findViewById(R.id.header);
        TextView subHeader = dialog.findViewById(R.id.subHeader);
        TextViewEx text = dialog.findViewById(R.id.spreadResultText);
        header.setTypeface(TypeFaces.get(getActivity(), 1));
        subHeader.setTypeface(TypeFaces.get(getActivity(), 1));
        text.setTypeface(TypeFaces.get(getActivity(), 1));
        subHeader.setOnClickListener(dismissListener);
        header.setOnClickListener(dismissListener);
        text.setOnClickListener(dismissListener);
        text.setText(MyLab.get(getActivity()).getResult());
        SetStyle.set(getActivity(), (ViewGroup)dialog.findViewById(R.id.dialog_LL));
        alert.setView(dialog);
        Dialog alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }

    /**
     * Describes one spread, chosen by NUMBER as an index into MyLab's spread list (default 0). It
     * lists its positions and, if the spread is allowed, opens ActivityDivination for it.
     */
    private Dialog spreadInfo() {
        ArrayList<Spread> spreads = MyLab.get(getActivity()).getSpreads();
        final Spread spread = spreads.get(getArguments().getInt(NUMBER, 0));
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.MyLargeDialogStyle);
        View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_spread_description, null, false);
        alert.setView(dialog);
        ((TextViewEx)dialog.findViewById(R.id.descriptionText)).setTypeface(TypeFaces.get(getActivity(),1));
        ((TextView)dialog.findViewById(R.id.header)).setText(spread.getName());
        // Description and positions title go into the spreadName view; the numbered position list
        // below goes into descriptionText.
        StringBuilder text = new StringBuilder(spread.getDescription()+"\n\n");
        text.append(getString(R.string.positions));
        ((TextView)dialog.findViewById(R.id.spreadName)).setText(text.toString());
        StringBuilder builder = new StringBuilder();
        // Adjacent positions with the same name are grouped under one label. For ["Past", "Past",
        // "Future!"]: i=0 matches the next and adds "1, "; i=1 differs and adds "2. Past.\n"; i=2
        // is last and adds "3. Future.\n".
        for(int i=0; i< spread.getNumberOfCards(); i++){
                builder.append(i+1);
                String position = spread.getPosition(i);
                // Only neighbours are compared, so equal names separated by another position are
                // listed twice.
                if(i < spread.getNumberOfCards()-1){
                    if(position.equals(spread.getPosition(i+1))){
                        builder.append(", ");
                    }else {
                        builder.append(". ");
                        // A "!" in a position name is a marker used elsewhere (cardDescription
                        // skips reversed meanings there) and is removed before display.
                        if(position.contains("!")){
                            position = position.replace("!", "");
                        }
                        builder.append(position);
                        builder.append(".\n");
                    }
                }else {
                    builder.append(". ");
                    if(position.contains("!")){
                        position = position.replace("!", "");
                    }
                    builder.append(position);
                    builder.append(".\n");
                }
        }
        // The start button is greyed out when the spread needs the full version and the app lacks
        // it; the click handler below repeats the same test.
        if(spread.isFullVersion() && !MyLab.get(getActivity()).isFullVersion()){
            ((Button)dialog.findViewById(R.id.rightButton)).setTextColor(getResources().getColor(R.color.disable));
        }else {
            ((Button)dialog.findViewById(R.id.rightButton)).setTextColor(getResources().getColor(R.color.textColor));
        }
        ((TextView)dialog.findViewById(R.id.descriptionText)).setText(builder.toString());
        // Image height is one third of the display height.
        setImgHeight(dialog.findViewById(R.id.descriptionImage), 3);
        Glide.with(getActivity())
                .load(spread.getImg(MyLab.get(getActivity()).getCurrentStyle().getNumber()))
                .into(((ImageView)dialog.findViewById(R.id.descriptionImage)));

        dialog.findViewById(R.id.leftButton)
                .setOnClickListener(dismissListener);
        dialog.findViewById(R.id.rightButton).setOnClickListener(v->{
            // A locked spread shows a toast and keeps the dialog open.
            if(spread.isFullVersion() && !MyLab.get(getActivity()).isFullVersion()){
                StaticToaster.makeToaster(getActivity(), getString(R.string.needFulVersionForSpread), true, false);
            }else {
                // The spread is stored in MyLab before ActivityDivination starts, and its number
                // also travels as an intent extra.
                MyLab.get(getActivity()).setCurrentSpread(spread);
                dismiss();
                Intent intent = new Intent(getActivity(), ActivityDivination.class);
                intent.putExtra(NUMBER, spread.getNumber());
                startActivity(intent);
            }
        });
        SetStyle.set(getActivity(), (ViewGroup)dialog.findViewById(R.id.dialog_LL));
        Dialog alertDialog = alert.create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }

    /**
     * Asks the user to pick a card for position NUMBER of MyLab's current spread, shown in a
     * four-column grid built by ChooseCardAdapter for that position.
     */
    private Dialog choosingCard() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.MyLargeDialogStyle);

        View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choosing_card, null, false);
        int position = getArguments().getInt(NUMBER);
        RecyclerView recyclerView = dialog.findViewById(R.id.dialogChooseCardRecycler);
        ((TextView)dialog.findViewById(R.id.dialogChooseCardHeader)).setTypeface(TypeFaces.get(getActivity(), 1));
        // The header is the prompt string followed directly by the position's raw name, with any
        // "!" marker left in.
        String string = getString(R.string.getCard)+ MyLab.get(getActivity()).getCurrentSpread().getPosition(position);
        ((TextView)dialog.findViewById(R.id.dialogChooseCardHeader)).setText(string);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.setAdapter(new ChooseCardAdapter(getActivity(), position));
        alert.setView(dialog);
        SetStyle.set(getActivity(), (ViewGroup)dialog.findViewById(R.id.dialog_LL));
        Dialog alertDialog = alert.create();
        // Back and outside taps are both blocked, so nothing here closes the dialog; only the
        // adapter's own handling can end it.
        alertDialog.setCanceledOnTouchOutside(false);
        setCancelable(false);
        return alertDialog;
    }

    /**
     * Shows a card's name, image and meaning. In gallery mode it adds the reversed meaning and the
     * combinations with all other cards; from a spread it shows the meaning for the card's
     * position and its combination with the next card.
     */
    private Dialog cardDescription() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.MyLargeDialogStyle);
        View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_card_description, null, false);
        alert.setView(dialog);
        Card card = MyLab.get(getActivity()).getCard(getArguments().getInt(NUMBER));
        dialog.findViewById(R.id.descriptionName).setOnClickListener(dismissListener);
        dialog.findViewById(R.id.descriptionPosition).setOnClickListener(dismissListener);
        dialog.findViewById(R.id.descriptionImage).setOnClickListener(dismissListener);
        dialog.findViewById(R.id.description).setOnClickListener(dismissListener);
        // The image takes the display height divided by 2.5; on a 2000 px tall display that is 800
        // px.
        setImgHeight(dialog.findViewById(R.id.descriptionImage), 2.5f);
        final ImageView img = dialog.findViewById(R.id.descriptionImage);
        ((TextView)dialog.findViewById(R.id.descriptionName)).setText(card.getName());

        // A freshly inflated view usually has width 0 because layout has not run yet. Glide is
        // then deferred to the first layout pass so the override size uses real dimensions.
        if(img.getWidth() > 0) {
            RequestOptions options = new RequestOptions();
            options.override(img.getWidth(), img.getHeight());
            Glide.with(this)
                    .load(card.getImage(MyLab.get(getActivity()).getCurrentCardDesign()))
                    .apply(options)
                    .into(img);
        }else {
            img.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed at once so the load runs only once, even though later layout passes
                    // would fire the listener again.
                    img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    RequestOptions options = new RequestOptions();
                    options.override(img.getWidth(), img.getHeight());
                    Glide.with(DialogCustom.this)
                            .load(card.getImage(MyLab.get(getActivity()).getCurrentCardDesign()))
                            .apply(options)
                            .into(img);
                }
            });
        }
        boolean fromGallery = getArguments().getBoolean(FROM_GALLERY, false);
        if(fromGallery){
            dialog.findViewById(R.id.descriptionPosition).setVisibility(View.GONE);
            StringBuilder text = new StringBuilder(getString(R.string.straight) + card.getDescriptionS()+"\n\n");
            // The reversed meaning appears only when rotation is turned on in MyLab.
            if(MyLab.get(getActivity()).isRotated()) {
                text.append(getString(R.string.rotated));
                text.append(card.getDescriptionR());
                text.append("\n");
            }
            // Loops over every card except this one. The loop index i is passed to getCombos, so
            // the combination table is indexed by list position, while the skip test compares card
            // numbers.
            for(int i=0;i<MyLab.get(getActivity()).getCards().size();i++){
                if(MyLab.get(getActivity()).getCard(i).getNumber() != card.getNumber()) {
                    String comboDescription = card.getCombos(i);
                    text.append(getString(R.string.withCard));
                    text.append(" ");
                    text.append(MyLab.get(getActivity()).getCard(i).getName());
                    text.append(":\n");
                    text.append(comboDescription);
                    text.append("\n");
                }
            }
            ((TextView)dialog.findViewById(R.id.description)).setText(text.toString());
        }else {
            // POSITION is an int index into the current spread in this mode.
            int position = getArguments().getInt(POSITION);
            String description;
            Spread spread = MyLab.get(getActivity()).getCurrentSpread();
            String position1 = MyLab.get(getActivity()).getCurrentSpread().getPosition(position);
            // Positions marked with "!" always use the upright meaning and an unrotated image,
            // even when the card was drawn reversed.
            if (card.isRotated() && !position1.contains("!")) {
                description = card.getDescriptionR();
                dialog.findViewById(R.id.descriptionImage).setRotation(180);
            } else {
                description = card.getDescriptionS();
                dialog.findViewById(R.id.descriptionImage).setRotation(0);
            }
            if(position1.contains("!")){
                position1 = position1.replace("!", "");
            }
            ((TextView)dialog.findViewById(R.id.descriptionPosition)).setText(position1);
            // The combination is taken with the next card in the spread. For a five-card spread,
            // position 2 pairs with position 3, while position 4, the last, or a position whose
            // next card is still empty adds nothing.
            if(position != spread.getNumberOfCards()-1 && spread.getCard(position+1) != null) {
                String comboDescription = card.getCombos(spread.getCard(position+1).getNumber());
                description += "\n\n" + getString(R.string.withCard) + " " + spread.getCard(position+1).getName() + ":\n" + comboDescription;
            }
            ((TextView)dialog.findViewById(R.id.description)).setText(description);
        }
        ((TextView)dialog.findViewById(R.id.descriptionName)).setText(card.getName());
        SetStyle.set(getActivity(), (ViewGroup)dialog.findViewById(R.id.dialog_LL));
        Dialog alertDialog = alert.create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }

    /**
     * Shows the about text and image; tapping either closes it.
     */
    private Dialog about() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.MyLargeDialogStyle);
        View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_about, null, false);
        alert.setView(dialog);
        ((TextViewEx)dialog.findViewById(R.id.txt)).setTypeface(TypeFaces.get(getActivity(), 1));
        ((TextViewEx)dialog.findViewById(R.id.txt)).setText(getString(R.string.aboutLenorman));
        dialog.findViewById(R.id.aboutImg).setOnClickListener(dismissListener);
        dialog.findViewById(R.id.txt).setOnClickListener(dismissListener);
        Glide.with(getActivity()).
                load(R.drawable.about_img).
                into(((ImageView)dialog.findViewById(R.id.aboutImg)));
        SetStyle.set(getActivity(), (ViewGroup)dialog.findViewById(R.id.dialog_LL));

        Dialog alertDialog = alert.create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }

    /**
     * Two-tab list switching between the divinations list and the contacts list in one
     * RecyclerView. Tapping the "our" view flips to whichever tab is not selected.
     */
    private Dialog moreDivinations() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.MyLargeDialogStyle);
        View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_more_divination, null, false);
        alert.setView(dialog);
        final RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        dialog.findViewById(R.id.our).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog.findViewById(R.id.toDivinationHeader).isSelected()){
                    dialog.findViewById(R.id.toContactHeader).performClick();
                }else {
                    dialog.findViewById(R.id.toDivinationHeader).performClick();
                }
            }
        });
        dialog.findViewById(R.id.toDivinationHeader)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.findViewById(R.id.toContactHeader).setSelected(false);
                        dialog.findViewById(R.id.toDivinationHeader).setSelected(true);
                        // A new layout manager and adapter are set on every switch, replacing the
                        // other tab's contents.
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerView.setAdapter(new DivinationAdapter(getActivity()));
                    }
                });
        dialog.findViewById(R.id.toContactHeader)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.findViewById(R.id.toContactHeader).setSelected(true);
                        dialog.findViewById(R.id.toDivinationHeader).setSelected(false);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerView.setAdapter(new ContactsAdapter(getActivity()));
                    }
                });
        // The listeners exist only now, so this simulated click selects the divinations tab and
        // fills the list before the dialog shows.
        dialog.findViewById(R.id.toDivinationHeader).performClick();
        SetStyle.set(getActivity(), (ViewGroup)dialog.findViewById(R.id.dialog_LL));
        Dialog alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }

    /**
     * Exit confirmation. The left button closes the dialog and finishes the activity, and the
     * right button opens the rating page. Once the rating button has been used, SHOW_EXIT hides
     * that button and its message in later exit dialogs.
     */
    private Dialog exitDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.MyDialogStyle);
        View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_exit, null, false);
        alert.setView(dialog);
        save = getActivity().getSharedPreferences("sharedLenormanSmall", Context.MODE_PRIVATE);
                if(save.getBoolean(SHOW_EXIT, false)){
                    dialog.findViewById(R.id.rightButton).setVisibility(View.INVISIBLE);
                    dialog.findViewById(R.id.exitDialogMessage).setVisibility(View.GONE);
                }
        // Uses the first divination from MyLab, so that list must not be empty.
        Divination divin = MyLab.get(getActivity()).getDivinations().get(0);
        ImageView img = dialog.findViewById(R.id.img);
        TextView txt = dialog.findViewById(R.id.txt);
        img.setImageResource(R.drawable.icon_author);
        txt.setText(divin.getName());
        View.OnClickListener divinationListener = v ->{
            // Tapping the image forwards to the text, so both open the same divination URL.
            if(v == img) {
                txt.performClick();
            }else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(divin.getUrl()));
                startActivity(intent);
            }
        };
        txt.setOnClickListener(divinationListener);
        img.setOnClickListener(divinationListener);
        txt.setTypeface(TypeFaces.get(getActivity(), 1));

        dialog.findViewById(R.id.leftButton).setOnClickListener(b->{
                    // Closes the dialog before finishing the activity that hosts it.
                    dismiss();
                    getActivity().finish();
        });
        ((TextView)dialog.findViewById(R.id.exitDialogMessage)).setTypeface(TypeFaces.get(getActivity(), 1));
        dialog.findViewById(R.id.rightButton).setOnClickListener(b-> {
                    // The flag is written before leaving for the rating page, so the offer is not
                    // shown again.
                    SharedPreferences.Editor edit = save.edit();
                    edit.putBoolean(SHOW_EXIT, true);
                    edit.apply();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(getString(R.string.ratingUrl)));
                    startActivity(intent);
                    dismiss();
        });

        SetStyle.set(getActivity(), (ViewGroup)dialog.findViewById(R.id.dialog_LL));
        Dialog alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }

    /**
     * Confirms a delete. The right button passes NUMBER (default 0) to the host's deleteLayout and
     * then closes.
     */
    private Dialog deleteSave() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.MyDialogStyle);
        View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_delete_save, null, false);
        alert.setView(dialog);
        dialog.findViewById(R.id.leftButton)
                .setOnClickListener(dismissListener);
        dialog.findViewById(R.id.rightButton)
                .setOnClickListener(b->{
                        changeSave.deleteLayout(getArguments().getInt(NUMBER, 0));
                        dismiss();
                });
        SetStyle.set(getActivity(), (ViewGroup)dialog.findViewById(R.id.dialog_LL));
        Dialog alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }

    /**
     * Gives the view a height of display height / divider, with wrap-content width and centred
     * gravity. For example, 1920 px / 3 = 640 px. The params are LinearLayout ones, so the view's
     * parent must be a LinearLayout.
     */
    private void setImgHeight(View view, float divider) {
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        params.height = (int)(point.y/divider);
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
    }

    /**
     * Captures the host as ChangeSave. A host that does not implement it only gets a logged stack
     * trace, and changeSave stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            changeSave = (ChangeSave)context;
        }catch (ClassCastException e){
            e.printStackTrace();
        }
    }

    /**
     * Drops the host reference so no callback reaches an activity the fragment has left.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        changeSave = null;
    }

    /**
     * Repeats the cast for platforms below API 23; on 23 and above only the Context overload sets
     * the callback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(Build.VERSION.SDK_INT < 23){
            try {
                changeSave = (ChangeSave)activity;
            }catch (ClassCastException e){
                e.printStackTrace();
            }
        }
    }
}
