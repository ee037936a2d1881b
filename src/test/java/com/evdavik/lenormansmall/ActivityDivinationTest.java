/*
 * Robolectric tests of the reading screen, opened with a spread number in the "number" extra.
 * Helpers find card slots by their ids card1, card2 and so on, read the drawn card indexes from
 * the fragment tagged "spread", and idle the looper long enough for the flips. The tests draw
 * cards by hand through the choose dialog and check the description text, lay a spread out with
 * the auto button and verify each calculated slot against the digit-sum rule, and share the
 * finished screen as a JPEG through a content Uri. Cards are 0-based indexes into a deck of 36.
 */
package com.evdavik.lenormansmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.lenormansmall.Objects.Card;
import com.evdavik.lenormansmall.Objects.Spread;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class ActivityDivinationTest extends AppTest {

    static ActivityDivination open(Intent intent) {
        ActivityDivination activity = Robolectric.buildActivity(ActivityDivination.class, intent).setup().visible().get();
        idle(100);
        return activity;
    }

    static ActivityDivination open(int number) {
        return open(new Intent().putExtra("number", number));
    }

    /**
     * Positions are 0-based but the ids start at card1, so position 0 maps to R.id.card1; the id
     * is looked up by name at run time and searched only inside the container view.
     */
    static View slot(ActivityDivination activity, int position) {
        int id = activity.getResources().getIdentifier("card" + (position + 1), "id", activity.getPackageName());
        return activity.findViewById(R.id.container).findViewById(id);
    }

    static int[] cards(ActivityDivination activity) {
        // Each entry is the 0-based card index laid in one slot, in slot order.
        return ((FragmentSpread) activity.getSupportFragmentManager().findFragmentByTag("spread")).getCards();
    }

    /** Taps "auto" and waits until the flips and the calculated slots are done. */
    static void layOutAll(ActivityDivination activity) {
        activity.findViewById(R.id.rightButton).performClick();
        // Six idles of 500 ms, 3 s in all, give the flips and the calculated slots time to finish
        // before the caller reads them.
        for (int i = 0; i < 6; i++) idle(500);
    }

    /** The digit-sum rule: 1-based numbers added, a sum of 36 or more replaced by its digit sum. */
    private static int calculated(int... cards) {
        int sum = 0;
        for (int card : cards) sum += card + 1;
        // Applied once: cards 20, 10 and 8 give 21 + 11 + 9 = 41, which becomes 0 + 4 + 1 = 5;
        // four top cards give at most 36 + 35 + 34 + 33 = 138, which becomes 1 + 3 + 8 = 12, so
        // the hundreds digit is needed.
        if (sum >= 36) sum = sum / 100 + sum / 10 % 10 + sum % 10;
        // Turns the 1-based result back into a card index, so 5 becomes 4.
        return sum - 1;
    }

    private static void chooseFirstCard(ActivityDivination activity, int position) {
        // Opens the choose dialog and picks the first card in its grid; the 300 ms and 1100 ms
        // idles let the dialog close and the flip complete before the caller reads the slot.
        slot(activity, position).findViewById(R.id.spreadCard).performClick();
        RecyclerView list = dialog(activity).findViewById(R.id.dialogChooseCardRecycler);
        idle(100);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(300);
        idle(1100);
    }

    @Test
    public void choosingCardsByHandFillsSlotsAndDescribesThem() {
        ActivityDivination activity = open(0);
        Spread spread = MyLab.get(activity).getSpreads().get(0);
        assertEquals(spread.getName(), text(activity.findViewById(R.id.header)));
        assertEquals(View.GONE, activity.findViewById(R.id.leftButton).getVisibility());
        assertEquals("Auto", text(activity.findViewById(R.id.rightButton)));
        assertEquals("1", text(slot(activity, 0).findViewById(R.id.spreadCardText)));
        // The last slot shows "X" instead of its number, and tapping it only toasts, because that
        // slot is filled by calculation, not by hand.
        assertEquals("X", text(slot(activity, 3).findViewById(R.id.spreadCardText)));

        slot(activity, 3).findViewById(R.id.spreadCard).performClick();
        assertEquals(context.getString(R.string.autoPosition), toastText());
        assertNull(dialog(activity));

        slot(activity, 0).findViewById(R.id.spreadCard).performClick();
        Dialog choose = dialog(activity);
        assertEquals(context.getString(R.string.getCard) + spread.getPosition(0), text(choose.findViewById(R.id.dialogChooseCardHeader)));
        RecyclerView list = choose.findViewById(R.id.dialogChooseCardRecycler);
        // The grid offers all 36 cards in four columns; once two cards are drawn it offers 34, so
        // drawn cards leave the choice.
        assertEquals(36, list.getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        choose.dismiss();

        chooseFirstCard(activity, 0);
        int first = cards(activity)[0];
        assertTrue(first >= 0);
        assertNull(dialog(activity));
        // A filled slot hides its position number.
        assertEquals(View.INVISIBLE, slot(activity, 0).findViewById(R.id.spreadCardText).getVisibility());

        chooseFirstCard(activity, 1);
        int second = cards(activity)[1];
        assertNotEquals(first, second);
        slot(activity, 2).findViewById(R.id.spreadCard).performClick();
        assertEquals(34, ((RecyclerView) dialog(activity).findViewById(R.id.dialogChooseCardRecycler)).getAdapter().getItemCount());
        dialog(activity).dismiss();

        Card card = MyLab.get(activity).getCard(first);
        Card next = MyLab.get(activity).getCard(second);
        slot(activity, 0).findViewById(R.id.spreadCard).performClick();
        Dialog description = dialog(activity);
        assertEquals(card.getName(), text(description.findViewById(R.id.descriptionName)));
        assertEquals(spread.getPosition(0), text(description.findViewById(R.id.descriptionPosition)));
        // The text is the upright description, then the combination with the card in the next
        // slot, taken with that card's index through getCombos.
        assertEquals(card.getDescriptionS() + "\n\n" + context.getString(R.string.withCard) + " " + next.getName() + ":\n"
                + card.getCombos(second), text(description.findViewById(R.id.description)));
        assertEquals(0f, description.findViewById(R.id.descriptionImage).getRotation(), 0f);
        description.dismiss();

        // Marking the card as rotated in MyLab switches the text to getDescriptionR and turns the
        // image by 180 degrees.
        card.setRotated(true);
        slot(activity, 0).findViewById(R.id.spreadCard).performClick();
        description = dialog(activity);
        assertTrue(text(description.findViewById(R.id.description)).startsWith(card.getDescriptionR() + "\n\n"));
        assertEquals(180f, description.findViewById(R.id.descriptionImage).getRotation(), 0f);
    }

    @Test
    public void autoLayoutFillsCalculatedSlotAndShowsResult() {
        ActivityDivination activity = open(0);
        layOutAll(activity);
        int[] cards = cards(activity);
        Set<Integer> drawn = new HashSet<>();
        for (int i = 0; i < 3; i++) assertTrue(drawn.add(cards[i]));
        // The three drawn cards are distinct, and the fourth slot holds their digit-sum card, laid
        // upright with rotation 0.
        assertEquals(calculated(cards[0], cards[1], cards[2]), cards[3]);
        assertEquals(0f, slot(activity, 3).findViewById(R.id.spreadCard).getRotation(), 0f);

        // After a full layout the buttons become Share and Save.
        assertEquals("Share", text(activity.findViewById(R.id.rightButton)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.leftButton).getVisibility());
        assertEquals("Save", text(activity.findViewById(R.id.leftButton)));

        activity.findViewById(R.id.eyeIcon).performClick();
        String result = text(dialog(activity).findViewById(R.id.spreadResultText));
        // The result begins with position 1, a blank line and the first card's name; it ends with
        // the last position without its "!", that card's name and upright description; and it
        // carries the combination of the third card with the fourth.
        assertEquals(MyLab.get(activity).getResult(), result);
        Spread spread = MyLab.get(activity).getSpreads().get(0);
        Card last = MyLab.get(activity).getCard(cards[3]);
        assertTrue(result.startsWith("1. " + spread.getPosition(0) + "\n\n" + MyLab.get(activity).getCard(cards[0]).getName() + ":\n"));
        assertTrue(result.endsWith("4. " + spread.getPosition(3).replace("!", "") + "\n\n" + last.getName() + ":\n" + last.getDescriptionS()));
        assertTrue(result.contains(context.getString(R.string.withCard) + " " + last.getName() + ": "
                + MyLab.get(activity).getCard(cards[2]).getCombos(cards[3])));
        dialog(activity).dismiss();

        View number = slot(activity, 1).findViewById(R.id.spreadCardText);
        // The positions icon toggles the slot numbers: the first tap shows them again, the second
        // hides them.
        activity.findViewById(R.id.showPositionsIcon).performClick();
        assertEquals(View.VISIBLE, number.getVisibility());
        activity.findViewById(R.id.showPositionsIcon).performClick();
        assertEquals(View.INVISIBLE, number.getVisibility());
    }

    @Test
    public void spread23CalculatesItsLastThreeSlots() {
        // Spread 23 has 11 slots: entries 0 to 7 are drawn and distinct, entry 8 comes from 0 to
        // 3, entry 9 from 4 to 7, and entry 10 from the two calculated entries 8 and 9.
        ActivityDivination activity = open(23);
        layOutAll(activity);
        int[] cards = cards(activity);
        assertEquals(11, cards.length);
        Set<Integer> drawn = new HashSet<>();
        for (int i = 0; i < 8; i++) assertTrue(drawn.add(cards[i]));
        assertEquals(calculated(cards[0], cards[1], cards[2], cards[3]), cards[8]);
        assertEquals(calculated(cards[4], cards[5], cards[6], cards[7]), cards[9]);
        assertEquals(calculated(cards[8], cards[9]), cards[10]);
        assertEquals("Share", text(activity.findViewById(R.id.rightButton)));
    }

    @Test
    public void shareWritesTheScreenAndOffersIt() {
        ActivityDivination activity = open(2);
        layOutAll(activity);
        activity.findViewById(R.id.rightButton).performClick();

        File image = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "lenormansmall_screen.jpeg");
        assertTrue(image.length() > 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(MyLab.get(activity).getSpreads().get(2).getName(), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(context.getString(R.string.share1)));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.evdavik.lenormansmall.fileprovider", uri.getAuthority());
    }
}
