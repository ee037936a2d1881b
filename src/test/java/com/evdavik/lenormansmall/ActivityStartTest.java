/*
 * Robolectric tests of the start screen and of what it opens: the style switch, language grid,
 * text-size dialog, contact and course dialogs, the more-readings and exit dialogs, and the
 * purchase screen. Most tests start from the package's launch intent. Steps hand state on through
 * shared preferences, which the asserts read back, and a restart is checked by building a new
 * activity from the intent the old one started. russian() stores "ru" under "language_key" before
 * starting, and the Russian texts are checked through it.
 */
package com.evdavik.lenormansmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavik.lenormansmall.Localization.LocaleManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ActivityStartTest extends AppTest {

    /**
     * The real launch intent gives the activity the same start as from the home screen; it is set
     * up but not made visible.
     */
    private ActivityStart start() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return (ActivityStart) Robolectric.buildActivity(ActivityStart.class, launcher).setup().get();
    }

    @Test
    public void opensFromLauncherIntent() {
        ActivityStart activity = start();
        assertEquals("Reading", text(activity.findViewById(R.id.startDivination)));
        assertEquals("About the cards", text(activity.findViewById(R.id.startAbout)));
        assertEquals("Gallery", text(activity.findViewById(R.id.startGallery)));
        assertEquals(context.getString(R.string.full), text(activity.findViewById(R.id.startFullSave)));
        // In English the course banner stays invisible, and a launch shows the novelty toast.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.reklamaKurs).getVisibility());
        assertEquals(context.getString(R.string.novelty), toastText());
    }

    @Test
    public void styleSwitchStoresAndShowsGreen() {
        ActivityStart activity = start();
        SwitchCompat switcher = activity.findViewById(R.id.chooseStyleIcon);
        View content = activity.findViewById(android.R.id.content);
        assertFalse(switcher.isChecked());
        assertFalse(content.isActivated());
        switcher.performClick();
        // The default of 1 in the read proves the switch wrote 0; the switch also marks the
        // content view and buttons activated and makes MyLab's current style the green one.
        assertEquals(0, activity.getSharedPreferences(MyLab.SHARED_PREFERENCES, 0).getInt(MyLab.SAVED_STYLE, 1));
        assertTrue(content.isActivated());
        assertTrue(activity.findViewById(R.id.startDivination).isActivated());
        assertEquals(MyLab.GREEN_STYLE, MyLab.get(activity).getCurrentStyle().getNumber());
    }

    private ActivityStart russian() {
        // commit() writes synchronously, so the language is stored before start() builds the
        // activity.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("language_key", "ru").commit();
        return start();
    }

    private static Intent nextStarted(ActivityStart activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void languageGridSwitchesToRussian() {
        // Made visible so the language fragment's grid lays out its rows.
        ActivityStart activity = Robolectric.buildActivity(ActivityStart.class).setup().visible().get();
        View flag = activity.findViewById(R.id.langIcon);
        assertEquals(R.drawable.locale_eng, shadowOf(((ImageView) flag).getDrawable()).getCreatedFromResId());
        flag.performClick();
        idle(100);
        assertEquals(View.INVISIBLE, flag.getVisibility());
        RecyclerView grid = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentLanguage).getView();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Eight languages in two columns; with English active row 1 is selected and row 0 is not,
        // and tapping row 0 picks Russian.
        assertTrue(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.langImg).isSelected());
        assertFalse(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.langImg).isSelected());

        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.langImg).performClick();
        assertEquals("ru", LocaleManager.getLanguagePref(context));
        // Picking a language restarts ActivityStart with FLAG_ACTIVITY_CLEAR_TASK; an activity
        // built from that intent shows the Russian texts and flag.
        Intent restart = nextStarted(activity);
        assertEquals(ActivityStart.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        ActivityStart restarted = Robolectric.buildActivity(ActivityStart.class, restart).setup().get();
        assertEquals("Гадать", text(restarted.findViewById(R.id.startDivination)));
        assertEquals("Полная версия", text(restarted.findViewById(R.id.startFullSave)));
        assertEquals(R.drawable.locale_ru, shadowOf(((ImageView) restarted.findViewById(R.id.langIcon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void textSizeDialogPreviewsStoresAndApplies() {
        ActivityController<ActivityStart> controller = Robolectric.buildActivity(ActivityStart.class).setup();
        ActivityStart activity = controller.get();
        activity.findViewById(R.id.textPrefIcon).performClick();
        Dialog dialog = dialog(activity);
        SeekBar seekBar = dialog.findViewById(R.id.seekBar);
        // Each step of the bar is 10 points from 70%: progress 3 is 100%, 6 gives 70 + 60 = 130%,
        // and 0 gives 70%.
        assertEquals("100%", text(dialog.findViewById(R.id.msg)));
        float size = ((TextView) dialog.findViewById(R.id.header)).getTextSize();
        assertEquals(((TextView) dialog.findViewById(R.id.leftButton)).getTextSize(), size, 0.5f);
        // Moving the bar stores the progress at once and enlarges the preview; the left button
        // stores 3 again.
        seekBar.setProgress(6);
        assertEquals("130%", text(dialog.findViewById(R.id.msg)));
        assertEquals(6, activity.getSharedPreferences(DialogCustom.PREFERENCES, 0).getInt(DialogCustom.SEEKBAR, 3));
        assertTrue(((TextView) dialog.findViewById(R.id.header)).getTextSize() > size);
        dialog.findViewById(R.id.leftButton).performClick();
        assertEquals(3, activity.getSharedPreferences(DialogCustom.PREFERENCES, 0).getInt(DialogCustom.SEEKBAR, -1));

        activity.findViewById(R.id.textPrefIcon).performClick();
        dialog = dialog(activity);
        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(0);
        assertEquals("70%", text(dialog.findViewById(R.id.msg)));
        // The right button recreates the activity: the controller then holds a new instance whose
        // fontScale is 0.7, matching MyLab's text size coefficient.
        dialog.findViewById(R.id.rightButton).performClick();
        idle(100);
        assertTrue(controller.get() != activity);
        assertEquals(0.7f, controller.get().getResources().getConfiguration().fontScale, 0.001f);
        assertEquals(0.7f, MyLab.get(context).getTextSizeCoef(), 0.001f);
    }

    @Test
    public void authorDialogOpensTheThreeContacts() {
        ActivityStart activity = start();
        // The three buttons map in order to contacts 1 to 3 of MyLab's list; each tap starts
        // ACTION_VIEW with that contact's URL, and the dialog is dismissed before the next round.
        int[] buttons = {R.id.toVK, R.id.toTelegram, R.id.toInsta};
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.iconAuthor).performClick();
            dialog(activity).findViewById(buttons[i]).performClick();
            Intent view = nextStarted(activity);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(MyLab.get(context).getContacts().get(i + 1).getUrl(), view.getDataString());
            dialog(activity).dismiss();
        }
    }

    @Test
    public void courseNoticeOpensOncePerDateInRussian() {
        // The notice names the next date and the days left with the word from Psfs.getDay, and
        // stores that date under "reklama"; a second launch then shows no notice.
        ActivityStart activity = russian();
        Dialog notice = dialog(activity);
        MyLab lab = MyLab.get(context);
        assertEquals("Следующий курс по картам Ленорман начнётся " + lab.getNextDate() + ".", text(notice.findViewById(R.id.header)));
        int days = lab.getDaysForNearestDate();
        assertEquals("(осталось " + days + " " + Psfs.getDay(days) + ")", text(notice.findViewById(R.id.subTitle)));
        assertEquals(lab.getNextDate(), activity.getSharedPreferences(DialogCustom.PREFERENCES, 0).getString("reklama", ""));
        notice.findViewById(R.id.infoButton).performClick();
        assertEquals(context.getString(R.string.learningUrl), nextStarted(activity).getDataString());

        assertNull(dialog(start()));
    }

    @Test
    public void aboutDialogShowsTheText() {
        ActivityStart activity = start();
        activity.findViewById(R.id.startAbout).performClick();
        Dialog about = dialog(activity);
        assertEquals(context.getString(R.string.aboutLenorman), text(about.findViewById(R.id.txt)));
        assertEquals(View.VISIBLE, about.findViewById(R.id.aboutImg).getVisibility());
        about.findViewById(R.id.txt).performClick();
        assertNull(dialog(activity));
    }

    @Test
    public void moreReadingsListsDivinationsAndContacts() {
        ActivityStart activity = start();
        activity.findViewById(R.id.startMoreDivination).performClick();
        Dialog more = dialog(activity);
        RecyclerView list = more.findViewById(R.id.recyclerView);
        idle(100);
        // The divinations tab is selected first; tapping "our" fills the same list with contacts.
        assertTrue(more.findViewById(R.id.toDivinationHeader).isSelected());
        assertEquals(MyLab.get(context).getDivinations().size(), list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(MyLab.get(context).getDivinations().get(0).getName(), text(first.findViewById(R.id.txt)));
        first.findViewById(R.id.img).performClick();
        assertEquals(MyLab.get(context).getDivinations().get(0).getUrl(), nextStarted(activity).getDataString());

        more.findViewById(R.id.our).performClick();
        idle(100);
        assertTrue(more.findViewById(R.id.toContactHeader).isSelected());
        assertFalse(more.findViewById(R.id.toDivinationHeader).isSelected());
        assertEquals(MyLab.get(context).getContacts().size(), list.getAdapter().getItemCount());
        // Contact 0 opens a chooser for ACTION_SENDTO with a mailto Uri, while contact 1 opens its
        // URL directly.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt).performClick();
        Intent mail = chosen(nextStarted(activity));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(MyLab.get(context).getContacts().get(0).getUrl(), mail.getData().getSchemeSpecificPart());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt).performClick();
        assertEquals(MyLab.get(context).getContacts().get(1).getUrl(), nextStarted(activity).getDataString());
    }

    @Test
    public void exitDialogRatesOnceAndCloses() {
        ActivityStart activity = start();
        // Rating from the exit dialog stores SHOW_EXIT and closes it; the next exit dialog hides
        // the rate button and message, and its left button finishes the activity.
        activity.onBackPressed();
        Dialog exit = dialog(activity);
        assertEquals(MyLab.get(context).getDivinations().get(0).getName(), text(exit.findViewById(R.id.txt)));
        exit.findViewById(R.id.img).performClick();
        assertEquals(MyLab.get(context).getDivinations().get(0).getUrl(), nextStarted(activity).getDataString());
        exit.findViewById(R.id.rightButton).performClick();
        assertEquals(context.getString(R.string.ratingUrl), nextStarted(activity).getDataString());
        assertTrue(activity.getSharedPreferences(MyLab.SHARED_PREFERENCES, 0).getBoolean(DialogCustom.SHOW_EXIT, false));
        assertNull(dialog(activity));

        activity.onBackPressed();
        exit = dialog(activity);
        assertEquals(View.INVISIBLE, exit.findViewById(R.id.rightButton).getVisibility());
        assertEquals(View.GONE, exit.findViewById(R.id.exitDialogMessage).getVisibility());
        exit.findViewById(R.id.leftButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void purchaseScreenStaysUnpaidWithoutAStore() {
        start();
        idle(100);
        // Here the buy button finishes the screen while the full version stays off; restore is
        // hidden in English, but in Russian the hint ends with a note to write in and restore
        // opens a mail chooser.
        ActivityBuy buy = Robolectric.buildActivity(ActivityBuy.class).setup().get();
        assertEquals(context.getString(R.string.buyHınt), text(buy.findViewById(R.id.msg)));
        assertEquals(View.GONE, buy.findViewById(R.id.restore).getVisibility());
        buy.findViewById(R.id.rightButton).performClick();
        idle(100);
        assertTrue(buy.isFinishing());
        assertFalse(MyLab.get(context).isFullVersion());
        ActivityBuy other = Robolectric.buildActivity(ActivityBuy.class).setup().get();
        other.findViewById(R.id.leftButton).performClick();
        assertTrue(other.isFinishing());

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("language_key", "ru").commit();
        ActivityBuy russian = Robolectric.buildActivity(ActivityBuy.class).setup().get();
        assertTrue(text(russian.findViewById(R.id.msg)).endsWith("\n\nЕсли покупка не пришла, напишите нам."));
        russian.findViewById(R.id.restore).performClick();
        assertEquals(Intent.ACTION_SENDTO, chosen(shadowOf(russian).getNextStartedActivity()).getAction());
    }
}
