package com.evdavik.lenormansmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ActivityStartTest extends AppTest {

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
        assertEquals(0, activity.getSharedPreferences(MyLab.SHARED_PREFERENCES, 0).getInt(MyLab.SAVED_STYLE, 1));
        assertTrue(content.isActivated());
        assertTrue(activity.findViewById(R.id.startDivination).isActivated());
        assertEquals(MyLab.GREEN_STYLE, MyLab.get(activity).getCurrentStyle().getNumber());
    }
}
