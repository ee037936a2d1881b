/*
 * Robolectric tests of the spread-choosing screen, each started through open(), which builds,
 * shows and idles the activity. The tests first dismiss the help dialog shown on launch, open a
 * sphere frame by tapping its sphere screen, then read that frame's list rows through row(). They
 * check that a list closes by its close button and by the back key, that without the full version
 * the deck choice and some spreads only toast, and that the spread-info dialog lists the positions
 * and starts the reading with the spread's number.
 */
package com.evdavik.lenormansmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.lenormansmall.Objects.Spread;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ActivityChooseTest extends AppTest {

    /**
     * Built through setup() and visible() so views are attached and measured; the 100 ms idle lets
     * posted work, such as the help dialog, run before the test reads the screen.
     */
    private ActivityChoose open() {
        ActivityController<ActivityChoose> controller = Robolectric.buildActivity(ActivityChoose.class).setup().visible();
        idle(100);
        return controller.get();
    }

    /**
     * The 600 ms idle lets pending layout and animation finish; findViewHolderForAdapterPosition
     * yields null for a row not laid out, which would end in a NullPointerException here.
     */
    private static View row(RecyclerView list, int position) {
        idle(600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void spheresOpenTheirSpreadListsAndClose() {
        ActivityChoose activity = open();
        Dialog help = dialog(activity);
        assertEquals(context.getString(R.string.helpText), text(help.findViewById(R.id.txt)));
        help.dismiss();
        View frame2 = activity.findViewById(R.id.frame2);
        assertEquals("Forecast", text(frame2.findViewById(R.id.sphereText)));

        frame2.findViewById(R.id.sphereScreen).performClick();
        RecyclerView list = frame2.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sphereClose).getVisibility());
        // The Forecast sphere holds seven spreads, and its first row shows spread 11 of MyLab's
        // list, so row positions are not indexes into the full spread list.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("Forecast", text(frame2.findViewById(R.id.sphereText)));
        assertEquals(MyLab.get(activity).getSpreads().get(11).getName(), text(row(list, 0).findViewById(R.id.spreadName)));

        activity.findViewById(R.id.sphereClose).performClick();
        assertEquals(View.GONE, list.getVisibility());
        frame2.findViewById(R.id.sphereScreen).performClick();
        // After reopening, the first back press only closes the open list; the second one finishes
        // the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, list.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        ActivityChoose again = open();
        // A second launch within the same test shows no help dialog.
        assertNull(dialog(again));
    }

    @Test
    public void unpaidLocksDecksAndFullSpreadsButOpensFreeOnes() {
        ActivityChoose activity = open();
        dialog(activity).dismiss();
        // Without the full version the deck choice only toasts and opens no dialog.
        activity.findViewById(R.id.deckChoose).performClick();
        assertEquals(context.getString(R.string.needFulVersionForStyle), toastText());
        assertNull(dialog(activity));

        View frame1 = activity.findViewById(R.id.frame1);
        frame1.findViewById(R.id.sphereScreen).performClick();
        RecyclerView list = frame1.findViewById(R.id.recyclerView);
        // Row 1 of the first sphere is locked: tapping it toasts and starts nothing, while a tap
        // even on the name label of row 2 starts ActivityDivination with "number" set to 2.
        row(list, 1).performClick();
        assertEquals(context.getString(R.string.needFulVersionForSpread), toastText());
        assertNull(shadowOf(activity).getNextStartedActivity());

        row(list, 2).findViewById(R.id.spreadName).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityDivination.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("number", -1));
    }

    @Test
    public void spreadInfoGroupsPositionsAndStarts() {
        ActivityChoose activity = open();
        dialog(activity).dismiss();
        View frame1 = activity.findViewById(R.id.frame1);
        frame1.findViewById(R.id.sphereScreen).performClick();
        RecyclerView list = frame1.findViewById(R.id.recyclerView);

        // The info icon of a locked row still opens the dialog, but its start button only toasts.
        row(list, 1).findViewById(R.id.spreadImg).performClick();
        Dialog info = dialog(activity);
        info.findViewById(R.id.rightButton).performClick();
        assertEquals(context.getString(R.string.needFulVersionForSpread), toastText());
        assertNull(shadowOf(activity).getNextStartedActivity());
        info.dismiss();

        row(list, 0).findViewById(R.id.spreadImg).performClick();
        info = dialog(activity);
        Spread spread = MyLab.get(activity).getSpreads().get(0);
        assertEquals(spread.getName(), text(info.findViewById(R.id.header)));
        // The name field holds the description followed by the positions heading; positions are
        // numbered from 1, each ends with a period and newline, and position 4 is shown without
        // its "!".
        assertEquals(spread.getDescription() + "\n\n" + context.getString(R.string.positions), text(info.findViewById(R.id.spreadName)));
        String positions = text(info.findViewById(R.id.descriptionText));
        assertTrue(positions.startsWith("1. " + spread.getPosition(0) + ".\n"));
        assertTrue(positions.endsWith("4. " + spread.getPosition(3).replace("!", "") + ".\n"));
        info.findViewById(R.id.rightButton).performClick();
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("number", -1));

        MyLab lab = MyLab.get(activity);
        Spread grouped = lab.getSpreads().get(4);
        // Shown straight through DialogCustom.newInstance(4, 4) under the "dialog" tag that
        // dialog() looks up; the second position of spread 4 covers slots 2 and 3, so they share
        // one line as "2, 3.".
        DialogCustom.newInstance(4, 4).show(activity.getSupportFragmentManager(), "dialog");
        assertEquals("1. " + grouped.getPosition(0) + ".\n2, 3. " + grouped.getPosition(1) + ".\n",
                text(dialog(activity).findViewById(R.id.descriptionText)));
    }
}
