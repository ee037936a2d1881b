/*
 * Robolectric tests for the features behind the full-version flag: the redirect to the purchase
 * screen, saving a finished reading, the saved-readings list, the gallery's card description and
 * the deck chooser. Tests switch the flag on through paid(), and unpaid() runs after each test to
 * switch it off and close any database opened by rows(), so no test inherits another's state.
 * saveReading uses the ActivityDivinationTest helpers to lay out and save a reading, and returns
 * its card ids for comparison with stored rows or a reopened reading.
 */
package com.evdavik.lenormansmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.lenormansmall.Objects.Card;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FullVersionTest extends AppTest {

    /**
     * Readable database behind the last cursor from rows(); it stays open so the cursor can be
     * read, and the next rows() call or unpaid() closes it.
     */
    private SQLiteDatabase db;

    @After
    public void unpaid() {
        MyLab.get(context).setFullVersion(context, false);
        if (db != null) db.close();
    }

    /**
     * The short idle after setting the flag lets screens that are already open relabel their
     * buttons, which unpaidGatesLeadToThePurchaseScreen checks on live activities.
     */
    private void paid() {
        MyLab.get(context).setFullVersion(context, true);
        idle(10);
    }

    /** A finished reading saved with the comment through its save button and dialog 9. */
    private int[] saveReading(int number, String comment) {
        // All cards are laid out first so that the left button saves a finished reading instead of
        // acting on a partial one.
        ActivityDivination activity = ActivityDivinationTest.open(number);
        ActivityDivinationTest.layOutAll(activity);
        activity.findViewById(R.id.leftButton).performClick();
        Dialog save = dialog(activity);
        // The dialog header must name the spread with this number, which shows the dialog belongs
        // to this reading.
        assertEquals(MyLab.get(activity).getSpreads().get(number).getName(), text(save.findViewById(R.id.header)));
        ((EditText) save.findViewById(R.id.comment)).setText(comment);
        save.findViewById(R.id.rightButton).performClick();
        // The saved toast is the only sign here that the confirm button actually stored the
        // reading.
        assertEquals(context.getString(R.string.spreadSaved), toastText());
        // Card ids come back in slot order, the same order as the card0, card1, … columns and the
        // reopened reading's slots.
        return ActivityDivinationTest.cards(activity);
    }

    private Cursor rows() {
        // A handle left over from an earlier call is closed before a new one is opened, so
        // repeated calls in one test never stack open databases.
        if (db != null) db.close();
        db = new SaveDataBase(context).getReadableDatabase();
        return db.query(SaveDataBase.TABLE_NAME, null, null, null, null, null, null);
    }

    private static View row(ActivitySave activity, int position) {
        // The idle lets the RecyclerView lay out its holders; findViewHolderForAdapterPosition
        // gives null for a position not laid out, and the chained itemView would then throw.
        idle(100);
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void unpaidGatesLeadToThePurchaseScreen() {
        ActivityStart start = Robolectric.buildActivity(ActivityStart.class).setup().get();
        // While unpaid, the start screen's saves button opens ActivityBuy directly.
        start.findViewById(R.id.startFullSave).performClick();
        assertEquals(ActivityBuy.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        ActivityDivination reading = ActivityDivinationTest.open(0);
        ActivityDivinationTest.layOutAll(reading);
        View save = reading.findViewById(R.id.leftButton);
        save.performClick();
        // The first press on an unpaid reading's save button only shows a toast and starts
        // nothing; after a 600 idle the button reads "Buy", and the second press opens
        // ActivityBuy.
        assertEquals(context.getString(R.string.needFulVersionForSave), toastText());
        assertNull(shadowOf(reading).getNextStartedActivity());
        idle(600);
        assertEquals("Buy", text(save));
        save.performClick();
        assertEquals(ActivityBuy.class.getName(), shadowOf(reading).getNextStartedActivity().getComponent().getClassName());

        ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class).setup().get();
        // The gallery hides its deck chooser while the version is unpaid.
        assertEquals(View.GONE, gallery.findViewById(R.id.deckChoose).getVisibility());

        // Flipping the flag both ways relabels the start and reading buttons without recreating
        // either activity.
        paid();
        assertEquals("Saves", text(start.findViewById(R.id.startFullSave)));
        assertEquals("Saves", text(save));
        MyLab.get(context).setFullVersion(context, false);
        idle(10);
        assertEquals("Full version", text(start.findViewById(R.id.startFullSave)));
        assertEquals("Buy", text(save));
    }

    @Test
    public void savingStoresARowAndTheComment() {
        paid();
        int[] cards = saveReading(0, "first");
        // The second save has an empty comment, which is stored as a placeholder instead of an
        // empty entry.
        saveReading(2, "");
        // Comments share one preference string, each entry followed by '#'; "first" and an empty
        // comment give "first#" + encoded noComment + "#".
        assertEquals("first#" + Uri.encode(context.getString(R.string.noComment)) + "#",
                context.getSharedPreferences(ActivitySave.PREFS, 0).getString(ActivitySave.COMMENTS, ""));
        Cursor cursor = rows();
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(0, cursor.getInt(cursor.getColumnIndexOrThrow("number")));
        // Spread 0 holds 4 cards, so only card0 to card3 and rotation0 to rotation3 are checked,
        // with each rotation stored as 1 or 0.
        assertEquals(4, cursor.getInt(cursor.getColumnIndexOrThrow("numberOfCards")));
        for (int i = 0; i < 4; i++) {
            assertEquals(cards[i], cursor.getInt(cursor.getColumnIndexOrThrow("card" + i)));
            assertEquals(MyLab.get(context).getCard(cards[i]).isRotated() ? 1 : 0, cursor.getInt(cursor.getColumnIndexOrThrow("rotation" + i)));
        }
        // The date column holds epoch milliseconds, accepted if within one minute of now.
        assertTrue(Math.abs(new Date().getTime() - cursor.getLong(cursor.getColumnIndexOrThrow("date"))) < 60000);
        cursor.close();
    }

    @Test
    public void savedListShowsEditsDeletesAndReopens() {
        ActivitySave empty = Robolectric.buildActivity(ActivitySave.class).setup().get();
        // With no saves yet, clicking the empty-list view finishes the activity.
        empty.findViewById(R.id.savedEmpty).performClick();
        assertTrue(empty.isFinishing());

        paid();
        // Rotation is on only for the first save, so its stored flags differ from the second
        // save's and the reopened reading can be checked against them.
        MyLab.get(context).setRotated(true);
        int[] first = saveReading(0, "first #1");
        MyLab.get(context).setRotated(false);
        saveReading(23, "second");
        MyLab.get(context).setCurrentStyle(false);
        ActivityController<ActivitySave> controller = Robolectric.buildActivity(ActivitySave.class).setup().visible();
        ActivitySave activity = controller.get();
        View row = row(activity, 0);
        Date now = new Date();
        // getMonth() is zero-based, so index 2 maps to "III"; the date label is day, Roman month
        // and two-digit year joined by dashes.
        String month = new String[]{"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X", "XI", "XII"}[now.getMonth()];
        assertEquals(new SimpleDateFormat("dd-").format(now) + month + new SimpleDateFormat("-yy").format(now),
                text(row.findViewById(R.id.saveRecyclerDate)));
        assertEquals(new SimpleDateFormat("HH:mm").format(now), text(row.findViewById(R.id.saveRecyclerTime)));
        assertEquals(MyLab.get(context).getSpreads().get(0).getName(), text(row.findViewById(R.id.saveRecyclerSpread)));
        assertEquals("first #1", text(row.findViewById(R.id.saveComment)));
        assertEquals("second", text(row(activity, 1).findViewById(R.id.saveComment)));
        // With the style set to false, position 0 has no background while position 1 is filled
        // with back_other_b.
        assertNull(row.findViewById(R.id.recyclerSaveLL).getBackground());
        assertEquals(context.getColor(R.color.back_other_b),
                ((ColorDrawable) row(activity, 1).findViewById(R.id.recyclerSaveLL).getBackground()).getColor());

        // Each dialog is confirmed after the screen turns, which rebuilds the list from storage.
        row(activity, 1).findViewById(R.id.commentImg).performClick();
        activity = controller.recreate().get();
        // The edit dialog must exist again on the new activity instance and still hold the old
        // comment.
        Dialog edit = dialog(activity);
        assertEquals("second", text(edit.findViewById(R.id.comment)));
        ((EditText) edit.findViewById(R.id.comment)).setText("edited #2");
        edit.findViewById(R.id.rightButton).performClick();
        assertEquals("edited #2", text(row(activity, 1).findViewById(R.id.saveComment)));
        assertEquals("first #1", text(row(activity, 0).findViewById(R.id.saveComment)));

        row(activity, 1).findViewById(R.id.deleteSaveImg).performClick();
        activity = controller.recreate().get();
        // After the turn, the row to delete is still at position 1 until the dialog is confirmed.
        assertEquals("edited #2", text(row(activity, 1).findViewById(R.id.saveComment)));
        dialog(activity).findViewById(R.id.rightButton).performClick();
        // Confirming removes the spread-23 save from both the list and the table, so the only row
        // left is spread 0.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("first #1", text(row(activity, 0).findViewById(R.id.saveComment)));
        Cursor cursor = rows();
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(0, cursor.getInt(cursor.getColumnIndexOrThrow("number")));
        cursor.close();

        row(activity, 0).performClick();
        // Tapping a row starts a reading whose intent carries the spread number and a boolean
        // array of rotations.
        Intent reopen = shadowOf(activity).getNextStartedActivity();
        assertEquals(0, reopen.getIntExtra("number", -1));
        ActivityDivination reading = ActivityDivinationTest.open(reopen);
        // The idle gives the reopened reading time to place all its cards before slots are read.
        idle(1100);
        assertEquals(first.length, ActivityDivinationTest.cards(reading).length);
        boolean[] rotation = reopen.getBooleanArrayExtra("rotation");
        for (int i = 0; i < first.length; i++) {
            assertEquals(first[i], ActivityDivinationTest.cards(reading)[i]);
            // Only the first 8 slots are expected to turn 180 degrees when flagged; later slots
            // stay at 0.
            boolean turned = rotation[i] && i < 8;
            assertEquals(turned ? 180f : 0f, ActivityDivinationTest.slot(reading, i).findViewById(R.id.spreadCard).getRotation(), 0f);
        }
        assertEquals("Share", text(reading.findViewById(R.id.rightButton)));
        // A reopened reading cannot be saved again: the save button is hidden and the right button
        // shares instead.
        assertEquals(View.INVISIBLE, reading.findViewById(R.id.leftButton).getVisibility());
        reading.findViewById(R.id.eyeIcon).performClick();
        // The eye icon shows the stored result text, the same text MyLab.getResult() returns.
        assertEquals(MyLab.get(context).getResult(), text(dialog(reading).findViewById(R.id.spreadResultText)));
    }

    @Test
    public void galleryShowsTheDeckAndDescribesACard() {
        ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class).setup().visible().get();
        RecyclerView list = gallery.findViewById(R.id.recyclerView);
        idle(100);
        // The gallery lists all 36 cards in a 3-column grid, and each card's magic image matches
        // DataClass.CARDS_MAGIC_IMAGES at its index.
        assertEquals(36, list.getAdapter().getItemCount());
        for (int i = 0; i < 36; i++) assertEquals(DataClass.CARDS_MAGIC_IMAGES[i], MyLab.get(context).getCard(i).getImage(MyLab.MAGIC));
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        View item = list.findViewHolderForAdapterPosition(1).itemView;
        Card clover = MyLab.get(context).getCard(1);
        assertEquals(clover.getName(), text(item.findViewById(R.id.galleryTxt)));
        assertEquals(context.getColor(R.color.classic_color), ((ColorDrawable) item.findViewById(R.id.galleryTxt).getBackground()).getColor());

        item.findViewById(R.id.galleryImg).performClick();
        Dialog dialog = dialog(gallery);
        // Tapping the image opens a description without the position section, starting with the
        // straight meaning and then a combination with card 0.
        assertEquals(View.GONE, dialog.findViewById(R.id.descriptionPosition).getVisibility());
        String description = text(dialog.findViewById(R.id.description));
        assertTrue(description.startsWith(context.getString(R.string.straight) + clover.getDescriptionS() + "\n\n"
                + context.getString(R.string.withCard) + " " + MyLab.get(context).getCard(0).getName() + ":\n" + clover.getCombos(0)));
        assertFalse(description.contains(clover.getDescriptionR()));
        // Splitting on the withCard label gives 36 parts for 35 labels, one for each other card in
        // the deck.
        assertEquals(35, description.split(context.getString(R.string.withCard)).length - 1);
        dialog.dismiss();

        MyLab.get(context).setRotated(true);
        // With rotation on, the name label also opens the dialog, and the description then
        // includes the rotated meaning.
        item.findViewById(R.id.galleryTxt).performClick();
        assertTrue(text(dialog(gallery).findViewById(R.id.description)).contains(context.getString(R.string.rotated) + clover.getDescriptionR()));
    }

    @Test
    public void deckChooserChangesDesignAndRotationKeptForNextStart() {
        paid();
        ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class).setup().get();
        gallery.findViewById(R.id.deckChoose).performClick();
        Dialog deck = dialog(gallery);
        // The chosen deck is drawn at full alpha and the others at 0.3.
        assertEquals(1f, deck.findViewById(R.id.deckClassic).getAlpha(), 0f);
        assertEquals(0.3f, deck.findViewById(R.id.deckFairy).getAlpha(), 0f);
        deck.findViewById(R.id.deckFairy).performClick();
        assertEquals(1f, deck.findViewById(R.id.deckFairy).getAlpha(), 0f);
        assertEquals(0.3f, deck.findViewById(R.id.deckClassic).getAlpha(), 0f);
        // Choosing fairy switches the card back, stores deck 1 under SAVED_DECK and updates the
        // chooser icon.
        assertEquals(R.drawable.cardback_fairy, MyLab.get(context).getCardBack());
        assertEquals(1, gallery.getSharedPreferences(MyLab.SHARED_PREFERENCES, 0).getInt(MyLab.SAVED_DECK, 0));
        assertEquals(R.drawable.cardback_fairy,
                shadowOf(((ImageView) gallery.findViewById(R.id.deckChoose)).getDrawable()).getCreatedFromResId());
        ((CheckBox) deck.findViewById(R.id.checkbox)).performClick();
        // The checkbox stores rotation under the "rotation" key in the same preferences.
        assertTrue(gallery.getSharedPreferences(MyLab.SHARED_PREFERENCES, 0).getBoolean("rotation", false));
        deck.findViewById(R.id.deckFairy).performClick();
        // Clicking the already chosen deck again closes the dialog.
        assertNull(dialog(gallery));

        ActivityChoose choose = Robolectric.buildActivity(ActivityChoose.class).setup().get();
        // ActivityChoose opens a dialog on start, which is dismissed before the chooser is used.
        dialog(choose).dismiss();
        choose.findViewById(R.id.deckChoose).performClick();
        dialog(choose).findViewById(R.id.deckMagic).performClick();
        assertEquals(R.drawable.cardback_magic,
                shadowOf(((ImageView) choose.findViewById(R.id.deckChoose)).getDrawable()).getCreatedFromResId());
        // Picking magic here changes the icon, but the stored deck stays 1, so fairy is what a
        // later start restores.
        assertEquals(1, choose.getSharedPreferences(MyLab.SHARED_PREFERENCES, 0).getInt(MyLab.SAVED_DECK, 0));

        // The in-memory design and rotation are overwritten so that the values after ActivityStart
        // starts can only come from the saved preferences.
        MyLab.get(context).setCurrentCardDesign(MyLab.CLASSIC);
        MyLab.get(context).setRotated(false);
        Robolectric.buildActivity(ActivityStart.class).setup();
        assertEquals(MyLab.FAIRY, MyLab.get(context).getCurrentCardDesign());
        assertTrue(MyLab.get(context).isRotated());
    }
}
